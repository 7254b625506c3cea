/*
 * Supplies a sticker tab for the conversation emoticon panel. The tab icon comes from the sticker
 * package's tab id, and the pager view shows the package's sticker list eight stickers per page. A
 * ViewPager2 adapter builds one GridView per page and gives it a GridViewAdapter over that page's
 * slice of the list. An indicator view is sized to the page count and follows page changes.
 */
package custom.location.extension;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import custom.location.extension.model.CoustomSticker;
import custom.location.extension.model.CoustomStickerData;
import custom.location.extension.view.CoustomStickerGridItemView;

import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.sticker.R;
import io.rong.sticker.widget.IndicatorView;

import java.util.List;

public class RongEmoticonTab implements IEmoticonTab {
    /**
     * Source of both the tab icon id and the sticker list; obtainTabDrawable and obtainTabPager
     * read it on every call.
     */
    private CoustomSticker coustomSticker;
    /**
     * Reassigned by every obtainTabPager call; the page-change callbacks read this field, so every
     * pager made by this tab updates whichever indicator was assigned last.
     */
    private IndicatorView indicatorView;

    public RongEmoticonTab(CoustomSticker coustomSticker) {
        this.coustomSticker = coustomSticker;
    }

    @Override
    public Drawable obtainTabDrawable(Context context) {
        // The tab id is passed as a drawable resource id, so it must name a drawable resource of
        // the app.
        return ContextCompat.getDrawable(context, coustomSticker.getTabId());
    }

    @Nullable
    @Override
    public View obtainTabPager(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with attachToRoot false, so the caller decides where the returned view is
        // placed.
        View stickerView = inflater.inflate(R.layout.rc_sticker_pages, parent, false);
        ViewPager2 viewPager = stickerView.findViewById(R.id.sticker_view_pager);
        StickerPagerAdapter stickerPagerAdapter = new StickerPagerAdapter(coustomSticker.getList());
        viewPager.setAdapter(stickerPagerAdapter);

        // The callback reads indicatorView when a page is selected, not at registration, so it
        // sees the view assigned below.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            public void onPageSelected(int position) {
                indicatorView.setSelect(position);
            }
        });

        indicatorView = stickerView.findViewById(R.id.indicator_view);
        // One dot per page, for example three for 17 stickers.
        indicatorView.setCount(stickerPagerAdapter.getItemCount());
        return stickerView;
    }

    @Override
    public void onTableSelected(int counter) {

    }

    @Override
    public LiveData<String> getEditInfo() {
        return null;
    }

    public CoustomSticker getStickerPackage() {
        return coustomSticker;
    }

    /**
     * Fills one page's grid, one CoustomStickerGridItemView per sticker in that page's slice.
     */
    private class GridViewAdapter extends BaseAdapter {
        List<CoustomStickerData> stickerList;
        Context context;

        GridViewAdapter(Context context, List<CoustomStickerData> stickerList) {
            this.context = context;
            this.stickerList = stickerList;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty grid rather than failing.
            return stickerList == null ? 0 : stickerList.size();
        }

        @Override
        public Object getItem(int position) {
            return stickerList != null ? stickerList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every item gets the same id, 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused and only its data is replaced; the cast below holds
            // because this adapter is the only source of its cells.
            if (convertView == null) {
                convertView = new CoustomStickerGridItemView(context);
            }
            ((CoustomStickerGridItemView) convertView).setCoustomStickerData(stickerList.get(position));
            return convertView;
        }
    }

    private class StickerPagerAdapter extends RecyclerView.Adapter<StickerPagerViewHolder> {

        /**
         * Page size used both for the page count and for slicing the list.
         */
        private static final int STICKERS_PER_PAGE = 8;
        private List<CoustomStickerData> stickerList;

        StickerPagerAdapter(List<CoustomStickerData> stickerList) {
            this.stickerList = stickerList;
        }

        @NonNull
        @Override
        public StickerPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            GridView gridView = (GridView) LayoutInflater.from(parent. getContext()).inflate(R.layout.rc_coust_sticker_page, parent, false);
            return new StickerPagerViewHolder(parent.getContext(), gridView);
        }

        @Override
        public void onBindViewHolder(@NonNull StickerPagerViewHolder holder, int position) {
            // A fresh adapter on every bind, so a recycled page holder shows the slice of the page
            // now bound.
            GridViewAdapter gridViewAdapter = new GridViewAdapter(holder.context, getStickersForPage(position));
            holder.gridView.setAdapter(gridViewAdapter);

        }

        @Override
        public int getItemCount() {
            // Ceiling division: 17 stickers give 16/8+1 = 3 pages, 16 give 15/8+1 = 2, and an
            // empty list gives 0+1 = 1 empty page.
            return (stickerList.size() - 1) / STICKERS_PER_PAGE + 1;
        }

        private List<CoustomStickerData> getStickersForPage(int position) {
            // The end is clamped to the list size, for example page 2 of 17 stickers takes index
            // 16 up to 17, so it holds one sticker.
            int endCount = Math.min((position + 1) * STICKERS_PER_PAGE, stickerList.size());
            // subList returns a view backed by stickerList, not a copy.
            return stickerList.subList(position * STICKERS_PER_PAGE, endCount);
        }
    }

    /**
     * Keeps the page's GridView and the parent's context, which onBindViewHolder passes to the
     * grid adapter.
     */
    private class StickerPagerViewHolder extends RecyclerView.ViewHolder {
        GridView gridView;
        Context context;

        public StickerPagerViewHolder(Context context, GridView itemView) {
            super(itemView);
            this.context = context;
            this.gridView = itemView;
        }
    }
}
