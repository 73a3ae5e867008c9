/*
 * Shows a small popup of four video-quality buttons and reports the user's choice. A click on a
 * button turns that button's text red and the rest white, then passes a plain number (1080, 720,
 * 360 or 1) to the listener and closes the popup. setDefinition goes the other way, turning a
 * number back into a highlighted button before the popup is shown.
 */
package com.sellavan.app.ui.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellavan.app.R;

public class DefinitionPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Receives the numeric quality value from onClick, never a view resource id.
     */
    public interface OnDefinitionSelectedListener {
        void onDefinitionSelected(int definition);
    }

    private Context context;

    private View popupView;

    private OnDefinitionSelectedListener listener;

    /**
     * highlightDefinition walks only this array, so a new button must be added here as well as in
     * initView and onClick.
     */
    private int[] definitionButtonIds = {
            R.id.btn_1080p, R.id.btn_720p, R.id.btn_360p, R.id.btn_1p
    };

    public DefinitionPopup(Context context, OnDefinitionSelectedListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's layout params are ignored and the WRAP_CONTENT
        // size set below decides the popup size.
        popupView = inflater.inflate(R.layout.live_definition_popup_view,
                null, false);
        popupView.findViewById(R.id.btn_1080p).setOnClickListener(this);
        popupView.findViewById(R.id.btn_720p).setOnClickListener(this);
        popupView.findViewById(R.id.btn_360p).setOnClickListener(this);
        popupView.findViewById(R.id.btn_1p).setOnClickListener(this);


        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(popupView);
        // With focus, outside touches and a background drawable set, a touch outside the popup
        // closes it.
        this.setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.live_definition_bg));
    }

    /**
     * Takes a button resource id, not a quality number. The matching button turns red and every
     * other button turns white, so an id not in the array leaves all four white.
     */
    private void highlightDefinition(int definition) {
        for (int i = 0; i < definitionButtonIds.length; i++) {
            int colorResId;
            if (definitionButtonIds[i] == definition) {
                colorResId = R.color.tv_color_red;
            } else {
                colorResId = R.color.tv_color_white;
            }
            TextView button = (TextView) popupView.findViewById(definitionButtonIds[i]);
            button.setTextColor(context.getResources().getColor(colorResId));
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch highlights first and then notifies the listener, so the listener sees the
        // new state already drawn.
        switch (view.getId()) {
        case R.id.btn_1080p:
            highlightDefinition(R.id.btn_1080p);
            listener.onDefinitionSelected(1080);
            break;
        case R.id.btn_720p:
            highlightDefinition(R.id.btn_720p);
            listener.onDefinitionSelected(720);
            break;
        case R.id.btn_360p:
            highlightDefinition(R.id.btn_360p);
            listener.onDefinitionSelected(360);
            break;
        case R.id.btn_1p:
            highlightDefinition(R.id.btn_1p);
            listener.onDefinitionSelected(1);
            break;
        }
        // Runs after any click, including an id no branch matched.
        this.dismiss();
    }

    /**
     * Any value other than 1080, 720 or 360 falls to the last button. For example,
     * setDefinition(480) or setDefinition(0) highlights btn_1p.
     */
    public void setDefinition(int definition) {
        switch (definition) {
        case 1080:
            highlightDefinition(R.id.btn_1080p);
            break;
        case 720:
            highlightDefinition(R.id.btn_720p);
            break;
        case 360:
            highlightDefinition(R.id.btn_360p);
            break;
        default:
            highlightDefinition(R.id.btn_1p);
            break;
        }
    }
}
