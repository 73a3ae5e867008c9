/*
 * Row for an empty list: bind treats its integer as a drawable resource id and shows that image as
 * the hint.
 */
package com.sellavan.app.adapter.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.sellavan.app.R;

public class EmptyViewHolder extends BaseViewHolder<Integer> {

  ImageView hintIv;
  Button refreshLoadBtn;

  public EmptyViewHolder(View itemView) {
    super(itemView);
  }

  public static EmptyViewHolder create(LayoutInflater inflater, ViewGroup parent) {
    return new EmptyViewHolder(inflater.inflate(R.layout.adapter_empty_view_item, parent, false));
  }


  @Override
  public void bind(int position, Integer data) {
    // data must be a valid drawable id; refreshLoadBtn is not touched by bind.
    hintIv.setImageResource(data);
  }
}
