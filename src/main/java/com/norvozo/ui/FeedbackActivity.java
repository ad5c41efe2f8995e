/*
 * Checks that the feedback box is filled in and then closes the screen; the shown code sends
 * nothing.
 */
package com.norvozo.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.abf.activity.AbActivity;
import com.norvozo.R;

public class FeedbackActivity extends AbActivity {
	private Button bt_submit;
	private EditText et_content;

	@Override
	public int bindLayout() {
		return R.layout.activity_feedback;
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("意见反馈");
		bt_submit = (Button) findViewById(R.id.bt_submit);
		et_content = (EditText) findViewById(R.id.et_content);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initLisener() {
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == bt_submit) {
			// An empty box only shows a warning. A filled one shows a success toast and finishes,
			// so only the second path leaves the screen.
			if (isEmpty(et_content))
				toast("文章内容不能为空！");
			if (!isEmpty(et_content)) {
				toast("发布成功");
				finish();
			}
		}

	}
}
