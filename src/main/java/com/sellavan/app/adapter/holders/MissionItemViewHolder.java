/*
 * Fills a daily-mission row with an icon, a name, a score and a status label. The background
 * alternates by position, and the row is enabled only while the mission is still open.
 * bindWithListener runs bind and then attaches a tap handler that reports the position; the
 * enabled state set in bind decides whether the row reacts to taps.
 */
package com.sellavan.app.adapter.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavan.app.R;
import com.sellavan.app.bean.DayMissionStyleBean;
import com.sellavan.app.ui.listener.OnItemClickListener;

public class MissionItemViewHolder extends BaseViewHolder<DayMissionStyleBean> {

  ImageView missionIconIv;
  TextView missionNameTv;
  TextView missionScoreTv;
  TextView missionStatusTv;
  ImageView missionStatusIv;
  LinearLayout bgLayout;


  public MissionItemViewHolder(View itemView) {
    super(itemView);
  }

  public static MissionItemViewHolder create(LayoutInflater inflater, ViewGroup parent) {
    return new MissionItemViewHolder(inflater.inflate(R.layout.adapter_mission_item, parent, false));
  }

  public void bindWithListener(final int position, DayMissionStyleBean data, final OnItemClickListener listener) {
    bind(position, data);
    // With a null listener no click handler is set, so a handler attached on an earlier bind of
    // this recycled row stays in place.
    if (listener != null) {
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          listener.onItemClick(view, position);
        }
      });
    }
  }

  @Override
  public void bind(int position, DayMissionStyleBean data) {
    missionIconIv.setImageResource(data.getMissionIconId());
    missionNameTv.setText(data.getMissionName());
    // The mission_value_score string is formatted with the mission's score as its argument.
    missionScoreTv.setText(itemView.getContext().getString(R.string.mission_value_score, data.getMissionScore()));

    // Odd positions (1, 3, …) get the completed background and even positions (0, 2, …) get the
    // progressing one; for position 1, (1+1)%2 is 0. The background does not depend on the mission
    // status.
    if ((position + 1) % 2 == 0) {
      bgLayout.setBackgroundResource(R.drawable.bg_mission_completed);
    } else {
      bgLayout.setBackgroundResource(R.drawable.bg_mission_progressing);
    }


    // Status 1 shows the done-today label and disables the row. Any other value shows the check-in
    // label and enables the row.
    if (data.getMissionStatus() == 1) {
      missionStatusTv.setText("今日\n已完成");
      missionStatusIv.setImageResource(R.drawable.icon_mission_completed);
      itemView.setEnabled(false);
    } else {
      missionStatusTv.setText("去打卡");
      missionStatusIv.setImageResource(R.drawable.icon_mission_progressing);
      itemView.setEnabled(true);
    }
    // Mission id 003 overrides the status branch: it always shows the posting label and stays
    // enabled, even when its status is 1.
    if ("003".equals(data.getMissionId())) {
      missionStatusTv.setText("去发帖");
      missionStatusIv.setImageResource(R.drawable.icon_mission_progressing);
      itemView.setEnabled(true);
    }
  }

}
