package c.b.a;

/**
 * Intent extra keys shared by the collage screen and the edit page.
 */
public class IntentExtras {
    public static final String SHOW_TYPE = "show_type";//排版格式
    public static final String EDIT_MODE = "edit_mode";//编辑模式
    public static final String IMAGE_SOURCE = "image_source";//图片来源
    public static final String CELL_INDEX = "cell_index";//拼图块下标
}
