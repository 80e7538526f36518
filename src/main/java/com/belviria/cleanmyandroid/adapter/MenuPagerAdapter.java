/*
 * Holds two RecyclerView adapters. MenuPagerAdapter shows one row per MenuHome, with its name and
 * drawable, and reports row taps by adapter position to IPageAdapterListener. The nested
 * IndicatorAdapter shows a fixed four identical indicator rows and binds no data.
 */
package com.belviria.cleanmyandroid.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviria.cleanmyandroid.R;
import com.belviria.cleanmyandroid.model.MenuHome;

import java.util.List;

public class MenuPagerAdapter extends RecyclerView.Adapter<MenuPagerAdapter.ViewHolder> {

  public interface IPageAdapterListener {
    void onItemClick(int position);
  }
  private List<MenuHome> itemList;
  private IPageAdapterListener listener;
  
  public MenuPagerAdapter(List<MenuHome> list, IPageAdapterListener listener) {
    this.itemList = list;
    this.listener = listener;
  }
  
  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.row_menu_home, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
    holder.tvName.setText(itemList.get(position).getName());
      // getResId is used as a drawable resource id and loaded with the row's own context.
      holder.imgMenu.setImageDrawable(ContextCompat.getDrawable(holder.imgMenu.getContext(),
              itemList.get(position).getResId()));
  }


  @Override
  public int getItemCount() {
    return itemList.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private TextView tvName;
    private RelativeLayout rowMenuHome;
    private ImageView imgMenu;
    public ViewHolder(View itemView) {
      super(itemView);

      tvName = itemView.findViewById(R.id.tvName);
      rowMenuHome = itemView.findViewById(R.id.rowMenuHome);
      imgMenu     = itemView.findViewById(R.id.imgMenu);
      // The click listener is attached once per holder, not on every bind. The position is looked
      // up only when the row is tapped.
      rowMenuHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.rowMenuHome:
              // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is removed
              // or the layout is pending, and that value is passed on unchanged.
              listener.onItemClick(getAdapterPosition());
          break;

      }
    }
  }

  /**
   * Static and data-free, so it needs no list or listener.
   */
  public static class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.ViewHolder> {
    public IndicatorAdapter() {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.row_indicator, parent, false);
      return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
      // The row count is fixed at four, whatever the menu holds.
      return 4;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
      public ViewHolder(View itemView) {
        super(itemView);
      }
    }
  }
}
