package com.yy.webgame.runtime.none;

public class TextStyle {
	/**
	 * -1000 marks a field as not set. lineHeight holds it as a float.
	 */
	public static final int UNSET = -1000;
	public int size = UNSET;
    public String text = "";
    public float lineHeight = UNSET;
    public String fontName = null;
    public int color =  0xFF888888;
    public int strokeColor = 0xFFFFFFFF;
    public int width = UNSET;
    public int height = UNSET;
    public int offset = UNSET;
}
