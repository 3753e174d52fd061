package com.fy.art.utils;

import com.zhihu.matisse.engine.ImageEngine;

/** The image engine handed to the picker (Matisse). */
public class MyGlideEngine implements ImageEngine {
}
