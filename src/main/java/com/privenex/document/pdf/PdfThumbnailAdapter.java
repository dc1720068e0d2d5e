/*
 * Lists PDF page thumbnails for an AdapterView, one PageBitmap per page. setViewIds must run
 * before the first getView, because it gives the row layout and the four view ids that rows are
 * bound to. Row backgrounds depend on the selected position, the layout kind and the portrait
 * flag. The portrait flag also decides which of two image views shows the bitmap, and the device
 * orientation sets the row margins. obtain can hand out a single pooled instance held in a static
 * field.
 */
package com.privenex.document.pdf;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DisplayUtil;

import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public final class PdfThumbnailAdapter extends BaseAdapter {

    // -----------------------------------------------------
    // Member variable of PdfThumbnailAdapter
    // -----------------------------------------------------

    private static PdfThumbnailAdapter recycledInstance = null;

    private List<PageBitmap> items;
    private Context context = null;
    private LayoutInflater inflater = null;
    private int[] thumbnailViewIds;
    /**
     * Row that gets the selected background; changed through setSelectedPosition.
     */
    private int selectedPosition;
    private int itemLayoutRes;

    /**
     * When true, the bitmap goes to thumbnailImage and checkImage is hidden; when false, the
     * reverse.
     */
    private boolean portrait;

    // -----------------------------------------------------
    // Method of PdfThumbnailAdapter
    // -----------------------------------------------------

    public static PdfThumbnailAdapter obtain(final Context context) {
        PdfThumbnailAdapter adapter;
        // Takes the pooled instance if the slot holds one and clears the slot so it is not handed
        // out twice; otherwise it constructs a new one. Either way, the context and inflater are
        // rebound.
        if (recycledInstance == null) {
            adapter = new PdfThumbnailAdapter();
        } else {
            adapter = recycledInstance;
            recycledInstance = null;
        }

        adapter.context = context;
        adapter.inflater = LayoutInflater.from(context);

        return adapter;
    }

    public PdfThumbnailAdapter() {
        items = new ArrayList<>();
        selectedPosition = 0;
        portrait = true;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PageBitmap getItem(int position) {
        // Returns null when the position is out of range, so getThumbnail and setThumbnail ignore
        // bad indexes.
        if (position < 0 || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Returns null when there is no inflater yet or the layout resource is missing.
            if (inflater == null) {
                return null;
            }

            try {
                convertView = inflater.inflate(itemLayoutRes, null);
            } catch (Resources.NotFoundException e) {
                return null;
            }

            holder = new ViewHolder();

            // The viewIds order is fixed: index 0 is the container, 1 the thumbnail image, 2 the
            // page number, and 3 the check image.
            holder.thumbnailContainer = (RelativeLayout) convertView.findViewById(thumbnailViewIds[0]);
            holder.thumbnailImage = (ImageView)convertView.findViewById(thumbnailViewIds[1]);
            holder.pageNumberText = (TextView)convertView.findViewById(thumbnailViewIds[2]);
            holder.checkImage = (ImageView)convertView.findViewById(thumbnailViewIds[3]);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        PageBitmap pageBitmap = getItem(position);

        if (portrait) {
            holder.thumbnailImage.setVisibility(View.VISIBLE);
            holder.checkImage.setVisibility(View.GONE);
        } else {
            holder.thumbnailImage.setVisibility(View.GONE);
            holder.checkImage.setVisibility(View.VISIBLE);
        }

        // The background comes from three choices: selected or not, the pdf_page_listitem layout
        // or another one, and the portrait flag, giving eight drawables.
        if (position == selectedPosition) {
            if(itemLayoutRes == LayoutRes.pdf_page_listitem) {
                if (portrait) {
                    holder.thumbnailContainer.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_s);
                } else {
                    holder.thumbnailContainer.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_01_pdf_s);
                }
            } else {
                if (portrait) {
                    holder.thumbnailContainer.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_s);
                } else {
                    holder.thumbnailContainer.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_01_pdf_s);
                }
            }
        } else {
            if(itemLayoutRes == LayoutRes.pdf_page_listitem) {
                if (portrait) {
                    holder.thumbnailContainer.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_n);
                } else {
                    holder.thumbnailContainer.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_01_n);
                }
            } else {
                if (portrait) {
                    holder.thumbnailContainer.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_n);
                } else {
                    holder.thumbnailContainer.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_01_n);
                }
            }
        }

        // Page labels are one-based: position 0 shows 1.
        holder.pageNumberText.setText(Integer.toString(position + 1));

        if (pageBitmap != null) {
            if (portrait) {
                // The white backing is set only when a bitmap exists; a null bitmap still clears
                // the image.
                if (pageBitmap.getBitmap() != null) {
                    holder.thumbnailImage.setBackgroundColor(Color.WHITE);
                }
                holder.thumbnailImage.setImageBitmap(pageBitmap.getBitmap());
            } else {
                if (pageBitmap.getBitmap() != null) {
                    holder.checkImage.setBackgroundColor(Color.WHITE);
                }
                holder.checkImage.setImageBitmap(pageBitmap.getBitmap());
            }
        }

        // The first item gets no leading margin, and later items are spaced 4.83dp apart on the
        // left when the device is in portrait or 5.16dp on top otherwise. This follows the device
        // orientation, not the portrait field.
        int sideMargin = DisplayUtil.dpToPx(context, 4.83f);
        int sideMargin_L = DisplayUtil.dpToPx(context, 5.16f);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.thumbnailContainer.getLayoutParams();

        if (position == 0) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.leftMargin = 0;
            } else {
                lp.topMargin = 0;
            }
        } else {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.leftMargin = sideMargin;
            } else {
                lp.topMargin = sideMargin_L;
            }
        }

        holder.thumbnailContainer.setLayoutParams(lp);

        return convertView;
    }

    /**
     * Must be called before getView, because rows are inflated from layoutResId and bound through
     * viewIds.
     */
    public void setViewIds(long docHandle, int layoutResId, int[] viewIds) {
        thumbnailViewIds = viewIds;
        itemLayoutRes = layoutResId;
    }

    public Bitmap getThumbnail(final int index) {
        PageBitmap bitmap = getItem(index);
        return (bitmap == null) ? null : bitmap.getBitmap();
    }

    /**
     * Does nothing for an out-of-range index. This method does not call notifyDataSetChanged.
     */
    public void setThumbnail(final int index, final Boolean dirty, final Bitmap image) {
        PageBitmap bitmap = getItem(index);
        if (bitmap == null) {
            return;
        }
        bitmap.setDirty(dirty);
        bitmap.setBitmap(image);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition, boolean notify) {
        // The position is always stored, but the list is refreshed only when notify is true and
        // the value actually changed.
        if (!notify || this.selectedPosition == selectedPosition) {
            this.selectedPosition = selectedPosition;
        } else {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    public void setPortrait(boolean status) {
        portrait = status;
    }

    static class ViewHolder {
        RelativeLayout thumbnailContainer;
        ImageView thumbnailImage;
        TextView pageNumberText;
        ImageView checkImage;
    }

    /**
     * Appends without calling notifyDataSetChanged, unlike clear.
     */
    public void addItem(PageBitmap page) {
        items.add(page);
    }

}
