/*
 * Runs the About screen, which shows the app's version name and two rows that open the software
 * introduction page and the user agreement page. Click handling is shared through this activity as
 * the single listener, dispatching on the clicked view's id.
 */
package com.fenratix.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;

import org.kymjs.kjframe.utils.SystemTool;

public class MeSettingsAboutActivity extends BaseSwipeActivity implements View.OnClickListener  {

	private RelativeLayout rl_introduce,rl_nickname;
	private TextView veso_textView;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.me_activity_about);
	}

	@Override
	protected void setListener() {
		rl_introduce.setOnClickListener(this);
		rl_nickname.setOnClickListener(this);//用户协议
	}

	@Override
	protected void findViewById() {
		findHeadrId() ;
		tv_head_title.setText("关于") ;
		rl_introduce = (RelativeLayout) findViewById(R.id.rl_me_settings_about_introduce);
		rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
		veso_textView=(TextView)findViewById(R.id.tv_version);
		// The version name is read through SystemTool each time the views are looked up, not
		// stored.
		veso_textView.setText(SystemTool.getAppVersionName(this));
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	public void onClick(View v) {
		// Only the two registered rows have cases; any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.rl_me_settings_about_introduce:
			startActivity(new Intent(MeSettingsAboutActivity.this,MeSettingsAbouIntroduceActivity.class));
			break;
		case R.id.rl_nickname:
			startActivity(new Intent(MeSettingsAboutActivity.this,MeUserAgreementActivity.class));
			break;
		default:
			break;
		}
	}
	
	
	
}
