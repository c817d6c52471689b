/*
 * Base for all pages. Each instance is added to InitMainApplication.allACTIVITY on create and
 * removed on destroy. It sets RUNNINGContext to itself on create and on resume, and the global
 * helpers use that as the current page. setContent must run before setBaseInfo, because it
 * inflates the shared header layout and fills the head, back, title and right fields that
 * setBaseInfo uses.
 */
package z.com.systemutils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import z.com.dravevel.sample.zskuangjia.R;

/**
 * 所有页面的基类：头部（返回、标题、右侧按钮）加页面内容，并登记到 InitMainApplication
 */
public class BaseActivity extends Activity {

	/**
	 * These fields are null until setContent runs. Until then the title and show methods do
	 * nothing.
	 */
	View head;
	Button back;
	TextView title;
	Button right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitMainApplication.allACTIVITY.add(this);
		InitMainApplication.RUNNINGContext = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		InitMainApplication.RUNNINGContext = this;
	}

	@Override
	protected void onDestroy() {
		InitMainApplication.allACTIVITY.remove(this);
		super.onDestroy();
	}

	/**
	 * 头部之下显示指定的布局
	 */
	public void setContent(int layout) {
		setContentView(R.layout.z_base_activity);
		head = findViewById(R.id.z_base_head);
		back = (Button) findViewById(R.id.z_base_back);
		title = (TextView) findViewById(R.id.z_base_title);
		right = (Button) findViewById(R.id.z_base_right);
		getLayoutInflater().inflate(layout, (ViewGroup) findViewById(R.id.z_base_content));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setBaseInfo(String titletext, boolean showBack, String rightText, View.OnClickListener onRight) {
		setZTitle(titletext);
		showBack(showBack);
		right.setText(rightText);
		right.setOnClickListener(onRight);
		// The right button is shown only when its text is not blank, as judged by
		// HelpUtils.isnotNull.
		showRight(HelpUtils.isnotNull(rightText));
	}

	public void setZTitle(String titletext) {
		if (title != null)
			title.setText(titletext);
	}

	public void setTitletextFocus() {
		if (title != null) {
			title.setSelected(true);
			title.requestFocus();
		}
	}

	public void showHead(boolean show) {
		if (head != null)
			head.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showBack(boolean show) {
		// Back and right use INVISIBLE and keep their layout space, while the head uses GONE and
		// gives up its space.
		if (back != null)
			back.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void showRight(boolean show) {
		if (right != null)
			right.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}
}
