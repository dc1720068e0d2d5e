/*
 * Supplies rows for a menu list, each with an icon, a title, an optional submenu arrow and an
 * optional enabled state. The lists are parallel and indexed by position: the row count comes from
 * the icon list, so the title list and any enabled-flag list must be at least as long. getView
 * reuses recycled rows through a ViewHolder kept in the view tag and rebinds icon, title, arrow
 * and enabled state on every call.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;

public class MenuListAdapter extends BaseAdapter {
    private ArrayList<Integer> icons;
    private Context context;
    private ArrayList<String> titles;
    /**
     * Optional; when null, every row is treated as enabled.
     */
    private ArrayList<Boolean> enabledFlags;

    /**
     * Cached child views of one inflated row, stored in the row's tag so a recycled row skips the
     * findViewById lookups.
     */
    private class ViewHolder {
        ImageView arrowIcon;
        ImageView icon;
        TextView titleView;

        private ViewHolder() {
        }
    }

    public MenuListAdapter(Context context, ArrayList<Integer> iconResIds, ArrayList<String> titles) {
        this.context = context;
        this.icons = iconResIds;
        this.titles = titles;
    }

    public MenuListAdapter(Context context, ArrayList<Integer> iconResIds, ArrayList<String> titles, ArrayList<Boolean> enableFlags) {
        this(context, iconResIds, titles);
        this.enabledFlags = enableFlags;
    }

    @Override
    public int getCount() {
        return this.icons.size();
    }

    @Override
    public Object getItem(int position) {
        return this.titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated without attaching to parent, because the list attaches the
        // returned view itself.
        if (convertView == null) {
            int res = LayoutRes.actionbar_menu_listitem;
            convertView = LayoutInflater.from(this.context).inflate(res, parent, false);
            holder = new ViewHolder();
            LinearLayout item = (LinearLayout) convertView.findViewById(IdRes.item);
            holder.icon = (ImageView) convertView.findViewById(IdRes.menu_actionbar_image);
            holder.arrowIcon = (ImageView) convertView.findViewById(IdRes.callsubmenu);
            holder.titleView = (TextView) convertView.findViewById(IdRes.menu_actionbar_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setImageResource(this.icons.get(position).intValue());
        holder.titleView.setText(this.titles.get(position));
        // The arrow view may be absent from the layout, so it is null-checked. It shows only on
        // the row whose title equals the send string ignoring case, and only when the configured
        // company type is not the one excluded entry; every other row hides it, which also clears
        // an arrow left on a recycled row.
        if (holder.arrowIcon != null) {
            if (getItem(position).toString().equalsIgnoreCase(this.context.getString(StringRes.cm_btn_send)) && B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE != B2BConfig.companyType) {
                holder.arrowIcon.setVisibility(View.VISIBLE);
                holder.arrowIcon.setImageResource(DrawableRes.filemenu_arrow_selector);
            } else {
                holder.arrowIcon.setVisibility(View.GONE);
            }
        }
        // Rows whose flag is false are disabled; the else branch re-enables because a recycled row
        // may have been disabled for an earlier position.
        if (this.enabledFlags != null && !this.enabledFlags.get(position).booleanValue()) {
            convertView.setEnabled(false);
            convertView.setClickable(false);
        } else {
            convertView.setEnabled(true);
        }
        return convertView;
    }
}
