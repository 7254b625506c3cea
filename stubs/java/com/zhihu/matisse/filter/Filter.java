/* Stand-in for the Matisse media picker (com.zhihu.matisse), which the registry doesn't serve: a rule on picked media. */
package com.zhihu.matisse.filter;

public abstract class Filter {
    public static final int K = 1024;
}
