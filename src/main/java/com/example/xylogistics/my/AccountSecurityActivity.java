/*
 * Lets a signed-in user change the password: three fields take the old password, the new one and
 * its repeat, each with an eye icon that shows or masks its text. Text watchers keep three
 * has-text flags and turn the finish button red and clickable only while all three fields are
 * non-empty. Pressing the button runs UserSubmit, which validates locally and then posts the
 * stored user id with the old and new password to the PWD_CHANGE endpoint, opening the login
 * screen when the reply code is "0". A link opens the forgot-password screen and closes this one.
 */
package com.example.xylogistics.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.net.ConstantsUrl;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSecurityActivity extends BaseActivity {

	private LinearLayout img_back;
	private TextView title;
	private TextView tb_submit;
	private EditText ymm;
	private EditText xmm;
	private EditText cfxmm;
	private ImageView ymm_y;
	private ImageView xmm_y;
	private ImageView cfxmm_y;
	/**
	 * Per-field visibility flags: false means the text is masked, true means it is shown in plain
	 * text; each eye click flips one flag.
	 */
	private boolean isYmm = false; // 默认不可见
	private boolean isXmm = false; // 默认不可见
	private boolean isCfxmm = false; // 默认不可见

	/**
	 * Per-field has-text flags written by the text watchers; the submit button is enabled only
	 * while all three are true.
	 */
	private boolean isYmm_Data = false;
	private boolean isXmm_Data = false;
	private boolean isCfxmm_Data = false;

	private TextView wjjmm;
	private Get2Api server;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.activity_accountsecurity);
		initView();
		initdate();
	}

	private void initView() {
		img_back = (LinearLayout) findViewById(R.id.img_back);
		title = (TextView) findViewById(R.id.title);
		tb_submit = (TextView) findViewById(R.id.tb_submit);
		ymm = (EditText) findViewById(R.id.ymm);
		xmm = (EditText) findViewById(R.id.xmm);
		cfxmm = (EditText) findViewById(R.id.cfxmm);
		ymm_y = (ImageView) findViewById(R.id.ymm_y);
		xmm_y = (ImageView) findViewById(R.id.xmm_y);
		cfxmm_y = (ImageView) findViewById(R.id.cfxmm_y);
		wjjmm = (TextView) findViewById(R.id.wjjmm);

	}

	/**
	 * Wires every listener and sets the title and button text; it must run after initView because
	 * each field it touches is looked up there.
	 */
	private void initdate() {

		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AccountSecurityActivity.this.finish();
			}
		});

		title.setText("账户安全");
		tb_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserSubmit();
			}
		});
		tb_submit.setText(" 完成 ");
		// editext 添加侦听
		ymm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: with the new and repeat fields already filled, typing the first
				// character here sets the last flag, so the button turns red and becomes
				// clickable; with either of them still empty it turns black and stays unclickable.
				if (s.length() > 0) {
					ymm_y.setVisibility(View.VISIBLE);
					isYmm_Data = true;
					if (isYmm_Data && isXmm_Data && isCfxmm_Data) {
						tb_submit.setBackgroundResource(R.drawable.button_to_submit_red);
						tb_submit.setClickable(true);
					} else {
						tb_submit.setBackgroundResource(R.drawable.button_to_submit_black);
						tb_submit.setClickable(false);
					}
				} else {
					// Emptying the field hides its eye icon and disables the button at once, since
					// one empty field is enough to block submitting.
					ymm_y.setVisibility(View.GONE);
					isYmm_Data = false;
					tb_submit.setClickable(false);
				}
			}
		});
		ymm_y.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From the masked state a click swaps in HideReturnsTransformationMethod and the
				// password_x icon to show the text; the next click restores
				// PasswordTransformationMethod and password_y.
				if (isYmm) {
					ymm_y.setImageResource(R.drawable.password_y);
					ymm.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					isYmm = false;
				} else {
					ymm_y.setImageResource(R.drawable.password_x);
					ymm.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					isYmm = true;
				}

			}
		});

		// editext 添加侦听
		xmm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same rule as the old-password watcher, applied to the new password field and its
				// own flag.
				if (s.length() > 0) {
					xmm_y.setVisibility(View.VISIBLE);
					isXmm_Data = true;
					if (isYmm_Data && isXmm_Data && isCfxmm_Data) {
						tb_submit.setBackgroundResource(R.drawable.button_to_submit_red);
						tb_submit.setClickable(true);
					} else {
						tb_submit.setBackgroundResource(R.drawable.button_to_submit_black);
						tb_submit.setClickable(false);
					}
				} else {
					xmm_y.setVisibility(View.GONE);
					isXmm_Data = false;
					tb_submit.setClickable(false);
				}
			}
		});
		xmm_y.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isXmm) {
					xmm_y.setImageResource(R.drawable.password_y);
					xmm.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					isXmm = false;
				} else {
					xmm_y.setImageResource(R.drawable.password_x);
					xmm.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					isXmm = true;
				}

			}
		});

		// editext 添加侦听
		cfxmm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same rule again for the repeat field; all three watchers share the three flags,
				// so any field can complete the set.
				if (s.length() > 0) {
					cfxmm_y.setVisibility(View.VISIBLE);
					isCfxmm_Data = true;
					if (isYmm_Data && isXmm_Data && isCfxmm_Data) {
						tb_submit.setBackgroundResource(R.drawable.button_to_submit_red);
						tb_submit.setClickable(true);
					} else {
						tb_submit.setBackgroundResource(R.drawable.button_to_submit_black);
						tb_submit.setClickable(false);
					}
				} else {
					cfxmm_y.setVisibility(View.GONE);
					isCfxmm_Data = false;
					tb_submit.setClickable(false);
				}
			}
		});
		cfxmm_y.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isCfxmm) {
					cfxmm_y.setImageResource(R.drawable.password_y);
					cfxmm.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					isCfxmm = false;
				} else {
					cfxmm_y.setImageResource(R.drawable.password_x);
					cfxmm.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					isCfxmm = true;
				}
			}
		});
		wjjmm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Opens the forgot-password screen and then finishes this activity, so going back
				// from there does not return here.
				UiStartUtil.getInstance().startToActivity(
						AccountSecurityActivity.this.getApplication(),
						ForgetThePasswordActivity.class, null);
				AccountSecurityActivity.this.finish();
			}
		});
	}

	/**
	 * Checks run in a fixed order and the first failure shows a toast and returns, so one message
	 * appears at a time: each field at least six characters, no Chinese characters in any field,
	 * new equal to repeat, and new different from old. For example old "abc123" with new "abc12"
	 * stops at the new-password length check before any network call.
	 */
	public void UserSubmit() {
		if (ymm.getText().length() < 6) {
			Toast.makeText(getApplicationContext(),
					"原密码不能少于6位", Toast.LENGTH_SHORT).show();
			return;
		}
		if (xmm.getText().length() < 6) {
			Toast.makeText(getApplicationContext(),
					"新密码不能少于6位", Toast.LENGTH_SHORT).show();
			return;
		}
		if (cfxmm.getText().length() < 6) {
			Toast.makeText(getApplicationContext(),
					"重复新密码不能少于6位", Toast.LENGTH_SHORT).show();
			return;
		}
		if (UiStartUtil.getInstance().isContainChinese(
				ymm.getText().toString())) {
			Toast.makeText(getApplicationContext(),
					"原密码不能为中文", Toast.LENGTH_SHORT).show();
			return;
		}
		if (UiStartUtil.getInstance().isContainChinese(
				xmm.getText().toString())) {
			Toast.makeText(getApplicationContext(),
					"新密码不能为中文", Toast.LENGTH_SHORT).show();
			return;
		}
		if (UiStartUtil.getInstance().isContainChinese(
				cfxmm.getText().toString())) {
			Toast.makeText(getApplicationContext(),
					"重复新密码不能为中文", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!xmm.getText().toString().equals(cfxmm.getText().toString())) {
			Toast.makeText(getApplicationContext(),
					"新密码和重复新密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		if (ymm.getText().toString().equals(xmm.getText().toString())) {
			Toast.makeText(getApplication(), "原密码和重复新密码一致",
					Toast.LENGTH_LONG).show();
			return;
		}
		// The loading dialog opened here is dismissed in both callbacks below, after parsing on
		// success and directly on error.
		showLoadingDialog("正在加载....");
		server = BaseApplication.gatService();
		// The user id comes from shared preferences with a null default, and the raw old and new
		// text are handed over to build the request parameters.
		Map<String, String> map = server.pwd_change(
				SpUtils.getString(getApplication(), "userId", null),
				ymm.getText().toString(), xmm.getText().toString());
		// "pwd_change" is the tag passed to VolleyRequest together with the URL and parameter map.
		VolleyRequest.requestPost(getApplication(), ConstantsUrl.PWD_CHANGE,
				"pwd_change", map, new VolleyInterface(getApplication(),
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onSuccess(String result) {
						if (result != null) {
							JSONObject JSONresult;
							try {
								JSONresult = new JSONObject(result);
								// A reply code of "0" means the change took effect; any other code
								// shows the reply's "error" text in a dialog.
								if (JSONresult.getString("code").equals("0")) {
									Toast.makeText(getApplication(), "修改密码成功",
											Toast.LENGTH_SHORT).show();
									// On success the login screen is opened; this activity itself
									// is not finished here.
									UiStartUtil.getInstance().startToActivity(
											AccountSecurityActivity.this
													.getApplication(), LoginActivity.class, null);
								}else{
									String error=JSONresult.getString("error").toString();
									showDialog(error,true);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Runs for every outcome of onSuccess, including a null result and a parse
						// failure.
						dismissLoadingDialog();
					}

					@Override
					public void onError(VolleyError error) {
						// VolleyErrorHelper turns the Volley error into the message shown in the
						// toast.
						Toast.makeText(
								getApplicationContext(),
								VolleyErrorHelper.getMessage(error, mContext),
								Toast.LENGTH_SHORT).show();
						dismissLoadingDialog();
					}
				});
	}
}
