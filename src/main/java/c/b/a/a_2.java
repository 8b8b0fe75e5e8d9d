package c.b.a;

/**
 * Intent extra keys shared by the collage screen and the edit page.
 */
public class a_2 {
    public static final String e = "show_type";//排版格式
    public static final String f = "edit_mode";//编辑模式
    public static final String g = "image_source";//图片来源
    public static final String h = "cell_index";//拼图块下标
}
