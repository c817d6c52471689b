// Stand-in for the Vitamio player library, built on Android's own player.
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MediaController extends android.widget.MediaController {
	// Sent to the back handler when Back is released.
	static final String MSG_BACK = "800008";

	private Handler backHandler;
	private final TextView titleView;

	public MediaController(Context context) {
		super(context);
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		addTitleView();
	}

	// The title sits at the top of the controller.
	private void addTitleView() {
		if (titleView.getParent() == null) {
			addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
		}
	}

	void setBackHandler(Handler h) {
		backHandler = h;
	}

	void setTitle(String title) {
		titleView.setText(title);
	}

	// Android's controller replaces its children here, so the title is added again.
	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		addTitleView();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			hide();
			if (backHandler != null) {
				Message msg = backHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putString("msg", MSG_BACK);
				msg.setData(data);
				backHandler.sendMessage(msg);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
