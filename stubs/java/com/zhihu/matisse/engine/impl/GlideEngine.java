/* Stand-in for the Matisse media picker (com.zhihu.matisse), which the registry doesn't serve: thumbnails through Glide. */
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
