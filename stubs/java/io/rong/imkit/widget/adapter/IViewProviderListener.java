/* Stand-in for the IM SDK (io.rong.imkit), which can't be had here: what a list item tells its list. */
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
    void onViewClick(int clickType, T data);
}
