// Stand-in for the Matisse image picker library (com.zhihu.matisse): the image loader the caller hands in.
// The stand-in shows the system picker, which draws its own thumbnails, so it calls no member of it.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
