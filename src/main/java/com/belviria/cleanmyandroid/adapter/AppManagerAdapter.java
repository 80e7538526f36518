/*
 * Binds AppInfo entries to rows showing icon, name, formatted size, and up to two tags. The tags
 * come from the permissions each package requests, queried from PackageManager on every bind.
 * Tapping the uninstall icon passes that row's AppInfo and position to the caller's
 * OnClickListener. resetList swaps in a new list and redraws every row.
 */
package com.belviria.cleanmyandroid.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppManagerAdapter extends RecyclerView.Adapter<AppManagerAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private OnClickListener listener;
    private List<AppInfo> appInfoList;
    private Context context;

    public AppManagerAdapter(List<AppInfo> list, Context context, OnClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        appInfoList = list;
    }

    /**
     * Keeps the given list itself and notifies so all visible rows rebind.
     */
    public void resetList(List<AppInfo> list) {
        appInfoList = list;
        notifyDataSetChanged();
    }

    public interface OnClickListener {
        void onClick(AppInfo appInfo, int pos);
    }

    /**
     * Formatter.formatFileSize gives a locale-aware, human-readable size string from a byte count.
     */
    private String formatterFileSize(long size) {
        return Formatter.formatFileSize(context, size);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        final AppInfo current = appInfoList.get(i);
        // A null entry is not bound, so its row keeps whatever the recycled views last showed.
        if (current != null) {
            myViewHolder.ivApp.setImageDrawable(current.getAppIcon());
            myViewHolder.tvAppTitle.setText(current.getAppName());
            // A marquee-ellipsized TextView only scrolls while selected.
            myViewHolder.tvAppTitle.setSelected(true);
            myViewHolder.tvAppSize.setText(formatterFileSize(current.getPkgSize()));
            // Both tags are hidden first because holders are recycled; the loop below re-shows
            // them only for packages that qualify.
            myViewHolder.tvBackground.setVisibility(View.GONE);
            myViewHolder.tvAutostart.setVisibility(View.GONE);
            ArrayList<String> listper = getAppPermissions(context, current.getPackageName());
            for (int j = 0; j < listper.size(); j++) {
                System.out.println("permission " + listper.get(j));
                // Substring match, so "android.permission.RECEIVE_BOOT_COMPLETED" counts, as would
                // any name that contains this text.
                if (listper.get(j).contains("RECEIVE_BOOT_COMPLETED")) {
                    myViewHolder.tvAutostart.setText(context.getString(R.string.autostart));
                    myViewHolder.tvAutostart.setVisibility(View.VISIBLE);
                }
                if (listper.get(j).contains("BIND_ACCESSIBILITY_SERVICE")) {
                    myViewHolder.tvBackground.setText(context.getString(R.string.background));
                    myViewHolder.tvBackground.setVisibility(View.VISIBLE);
                }
            }
            myViewHolder.btnUninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    listener.onClick(current, i);
                }
            });
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.custom_item_app_manager, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return appInfoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAppTitle;
        private TextView tvAppSize;
        private TextView tvAutostart;
        private TextView tvBackground;
        private ImageView ivApp;
        private ImageView btnUninstall;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivApp = (ImageView) itemView.findViewById(R.id.app_icon);
            tvAppSize = (TextView) itemView.findViewById(R.id.tvAppSize);
            btnUninstall = (ImageView) itemView.findViewById(R.id.btnUninstall);
            tvAppTitle = (TextView) itemView.findViewById(R.id.tvAppTitle);
            tvAutostart = (TextView) itemView.findViewById(R.id.tvAutostart);
            tvBackground = (TextView) itemView.findViewById(R.id.tvBackground);
        }
    }

    /**
     * Returns the package's requested permission names in declared order. The list is empty when
     * the package requests none or is not installed, since NameNotFoundException is caught.
     */
    public static ArrayList<String> getAppPermissions(Context context, String packageName) {

        ArrayList<String> result = new ArrayList<String>();
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null for a package that declares no permissions, hence the
            // check.
            String[] data = pInfo.requestedPermissions;
            if (data != null) {
                for (int i = 0; i < data.length; i++) {
                    result.add(data[i]);
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
}
