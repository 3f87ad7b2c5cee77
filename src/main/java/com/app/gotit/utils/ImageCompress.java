package com.app.gotit.utils;

/**
 * Made by BaseActivity before it loads a picture and otherwise unused; ImageUtils.getimage does
 * the compressing.
 */
public class ImageCompress {

}
