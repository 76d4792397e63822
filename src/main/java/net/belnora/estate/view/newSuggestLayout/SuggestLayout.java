/*
 * Builds a feedback-style input view from one inflated layout: a text field, an emoticon panel
 * placed in a bottom container whose height the parent layout manages, a press-and-hold voice
 * recorder with playback, and a four-column photo grid allowing up to 3 photos. Touches on the
 * record button drive AudioRecorderUtils, while a background sampler feeds level values into
 * VoiceView and a pair of chained scale animations pulses the button. The photo grid's add, delete
 * and drag callbacks all edit the shared mList, which callers read or replace through getList and
 * setList. The emoticon button stays hidden and the bottom panel stays empty until showEmoticons
 * is called.
 */
package net.belnora.estate.view.newSuggestLayout;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.keyboard.R;
import cn.hadcn.keyboard.emoticon.b.b_2;
import cn.hadcn.keyboard.emoticon.b.c_2;
import cn.hadcn.keyboard.emoticon.view.EmoticonLayout;
import cn.hadcn.keyboard.emoticon.view.EmoticonsToolBarView;
import cn.hadcn.keyboard.view.HadEditText;

import com.netease.nimlib.sdk.media.record.RecordType;

import cwj.imageselect.a.a_2;
import cwj.imageselect.utils.GridSpacingItemDecoration;
import cwj.imageselect.utils.d_2;
import cwj.imageselect.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.utils.DensityUtils;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.view.audioplayer.AudioRecorderUtils;
import net.belnora.estate.view.audioplayer.VoiceView;
import net.belnora.estate.view.photoSelect.DefaultItemTouchHelpCallback;
import net.belnora.estate.view.photoSelect.DefaultItemTouchHelper;
import net.belnora.estate.view.photoSelect.GridPhotoAdapter;

/**
 * Extends SuggestSoftHandleLayout, which supplies mKeyboardState, showAutoView, hideAutoView and
 * the soft keyboard open/close helpers used below; the toolbar callback is implemented as a no-op.
 */
public class SuggestLayout extends SuggestSoftHandleLayout implements
		EmoticonsToolBarView.a_2 {

	private Context mContext;
	private LinearLayout lyBottomLayout;
	/**
	 * Child index of the emoticon panel inside lyBottomLayout; it stays 0 until showEmoticons
	 * assigns it from FUNC_ORDER_COUNT.
	 */
	public int FUNC_EMOTICON_POS = 0;
	public int FUNC_MEDIA_POS = 0;
	public int FUNC_ORDER_COUNT = 0;
	/**
	 * Index of the bottom child last made visible by show; -1 means show has not yet selected any
	 * child.
	 */
	public int mChildViewPosition = -1;

	private ImageView btnEmoticon;

	private HadEditText etInputArea;

	private boolean isShowMediaButton = false;
	private boolean isLimitedOnlyText = false;
	private RelativeLayout rl_input;
	private ImageView iv_de1_audio;
	private TextView chat_tv_voice_len;
	private VoiceView voiceView;

	/**
	 * Both constructors run initView, so every view lookup and listener is set up before the view
	 * is used.
	 */
	public SuggestLayout(Context context) {
		super(context, null);
		initView(context);
	}

	public SuggestLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ChatKeyboardLayout);
		a.recycle();
	}

	/**
	 * Wires the whole view: voice recording and playback, the photo grid, then the text field, so
	 * findViewById must run after the inflate call above it.
	 */
	private void initView(final Context context) {
		this.mContext = context;
		b_2.a(context).b();
		LayoutInflater.from(context).inflate(net.belnora.estate.R.layout.view_new_suggest_laout,
				this);

		// 留言版块录音控件
		iv_de1_audio = (ImageView) findViewById(net.belnora.estate.R.id.iv_de1_audio);
		chat_tv_voice_len = (TextView) findViewById(net.belnora.estate.R.id.chat_tv_voice_len);
		voiceView = (VoiceView) findViewById(net.belnora.estate.R.id.voiceView);
		voice_layout = (RelativeLayout) findViewById(net.belnora.estate.R.id.voice_layout);
		mIvVoice = (ImageView) findViewById(net.belnora.estate.R.id.iv_voice_image);
		mIvVoiceAnim = (ImageView) findViewById(net.belnora.estate.R.id.iv_voice_image_anim);
		// One recorder instance serves both recording and playback for the lifetime of this view.
		mAudioRecorderUtils = new AudioRecorderUtils(context);
		mIvRecord = (ImageView) findViewById(net.belnora.estate.R.id.chat_record);
		mTvNotice = (TextView) findViewById(net.belnora.estate.R.id.chat_tv_sound_notice);
		mIvRecord.setOnTouchListener(new VoiceTouch());
		// Created once and reused; each press of the record button starts a new Thread around this
		// same Runnable.
		mRunnable = new Runnable() {
			public void run() {
				// Runs on a worker thread started per press and loops until isStart goes false
				// (release, cancel or max-time) or a newer press starts another sampler. It samples
				// every 100 ms, e.g. getMaxDB 6500 gives 65 and 12000 gives 120, capped to 100.
				while (isStart && Thread.currentThread() == mSampleThread) {
					int ratio = mAudioRecorderUtils.getMaxDB() / 100;
					if (ratio > 100) {
						voiceView.addElement(100);
					} else {
						voiceView.addElement(ratio);
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		// Tapping the delete icon asks for confirmation; confirming hides the clip views, stops
		// playback and the pulse, and clears the audio directory.
		iv_de1_audio.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context,
						net.belnora.estate.R.style.AppCompatAlertDialogStyle);
				builder.setMessage("是否删除录音");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								chat_tv_voice_len.setVisibility(View.INVISIBLE);
								voice_layout.setVisibility(View.INVISIBLE);
								iv_de1_audio.setVisibility(View.INVISIBLE);
								if (mImageAnim != null) {
									mImageAnim.stop();
								}
								mTvNotice.setText("按住录音");
								mAudioRecorderUtils.stopPlay();
								mIvRecord.clearAnimation();
								// Nulling both animations also ends the pulse loop, since each
								// onAnimationEnd listener starts the other animation only when it
								// is non-null.
								mScaleBigAnimation = null;
								mScaleLittleAnimation = null;
								LocalFileUtils.clearDirectoryByPath(DefAudioPath);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		// Toggles playback: a second tap while playing stops it and restores the static voice
		// icon.
		voice_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mAudioRecorderUtils.isPlaying()) {
					mAudioRecorderUtils.stopPlay();
					if (mImageAnim != null) {
						mImageAnim.stop();
					}
					mIvVoice.setVisibility(View.VISIBLE);
					mIvVoiceAnim.setVisibility(View.GONE);
				} else {
					startAnim();
					mAudioRecorderUtils.play();
				}
			}
		});
		mAudioRecorderUtils
				.setAudioRecordCallbackListener(new AudioRecorderUtils.AudioRecordCallback() {
					@Override
					public void onRecordReady() {

					}

					@Override
					public void onRecordStart(File audioFile,
							RecordType recordType) {

					}

					@Override
					public void onRecordSuccess(File audioFile,
							long audioLength, RecordType recordType) {

					}

					@Override
					public void onRecordFail() {

					}

					@Override
					public void onRecordCancel() {

					}

					// Called when recording hits its maximum length while the finger is still
					// down; it completes the recording here and sets isStop so the following
					// ACTION_UP does not complete it again.
					@Override
					public void onRecordReachedMaxTime(int maxTime) {
						chat_tv_voice_len.setVisibility(VISIBLE);
						voice_layout.setVisibility(VISIBLE);
						iv_de1_audio.setVisibility(VISIBLE);
						isStop = true;
						isStart = false;
						mAudioRecorderUtils.completeRecord();
						voiceView.stopRecord();
						mIvRecord.clearAnimation();
						mScaleBigAnimation = null;
						mScaleLittleAnimation = null;
						mTvNotice.setText("录音成功");
						// maxTime is divided by 1000 for display, e.g. 61000 gives 61".
						chat_tv_voice_len.setText(maxTime / 1000 + "\"");
						// Bubble width follows whole seconds: 1 to 14 gives 80 dp, above 60 gives
						// 200 dp, and 0 or 15 to 60 gives 120 dp; e.g. 30000 ms gives 30 and 120
						// dp.
						if (maxTime / 1000 > 0 && maxTime / 1000 < 15) {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voice_layout
									.getLayoutParams();
							params.width = DensityUtils.dpToPx(mContext, 80.0f);
							voice_layout.setLayoutParams(params);
						} else if (maxTime / 1000 > 60) {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voice_layout
									.getLayoutParams();
							params.width = DensityUtils.dpToPx(mContext, 200.0f);
							voice_layout.setLayoutParams(params);
						} else {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voice_layout
									.getLayoutParams();
							params.width = DensityUtils.dpToPx(mContext, 120.0f);
							voice_layout.setLayoutParams(params);
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(context,
								net.belnora.estate.R.style.AppCompatAlertDialogStyle);
						builder.setMessage("你的录音太长了");
						builder.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					}

				});

		//图片九宫格
		recyclerView = (RecyclerView) findViewById(net.belnora.estate.R.id.recycler);

		recyclerView = (RecyclerView) findViewById(net.belnora.estate.R.id.recycler);
		// Four columns with 2 dp spacing; the spacing count matches the span count set on the
		// layout manager below.
		recyclerView.addItemDecoration(
				new GridSpacingItemDecoration(4, d_2.a(context, 2.0f), false));
		recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
		// The adapter is handed onAddPicClickListener, which is already initialised because Java
		// runs field initialisers before any constructor body calls initView.
		adapter = new GridPhotoAdapter(context, onAddPicClickListener);
		// Limits the grid to 3 photos, matching the 3 passed to the image selector.
		adapter.setSelectMax(3);
		recyclerView.setAdapter(adapter);

		// Drag reorders photos through onItemTouchCallbackListener, which swaps entries in mList.
		DefaultItemTouchHelper itemTouchHelper = new DefaultItemTouchHelper(onItemTouchCallbackListener);
		itemTouchHelper.attachToRecyclerView(recyclerView);

		// 设置图片拖动排序
		itemTouchHelper.setDragEnable(true);
		// 关闭滑动删除图片
		itemTouchHelper.setSwipeEnable(false);

		// Tapping an existing photo only shows a toast with its position.
		adapter.setOnItemClickListener(new GridPhotoAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(int position, View v) {
				Toast.makeText(context, "你选择的照片是：" + position, Toast.LENGTH_SHORT).show();
			}

		});

		rl_input = (RelativeLayout) findViewById(net.belnora.estate.R.id.rl_input);
		lyBottomLayout = (LinearLayout) findViewById(net.belnora.estate.R.id.ly_foot_func);

		btnEmoticon = (ImageView) findViewById(net.belnora.estate.R.id.btn_face);
		etInputArea = (HadEditText) findViewById(net.belnora.estate.R.id.et_chat);

		setAutoHeightLayoutView(lyBottomLayout);

		btnEmoticon.setOnClickListener(new FaceClickListener());

		// Hidden until showEmoticons adds a panel for it to open.
		btnEmoticon.setVisibility(GONE);

		// Makes the field focusable again before the touch is handled; returning false lets the
		// EditText still process the touch and place the cursor.
		etInputArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!SuggestLayout.this.etInputArea.isFocused()) {
					SuggestLayout.this.etInputArea.setFocusable(true);
					SuggestLayout.this.etInputArea.setFocusableInTouchMode(true);
				}
				return false;
			}
		});

		// Losing focus turns focusability off, so afterwards only a touch or an emoticon click
		// makes the field editable again.
		etInputArea
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							setEditableState(true);
						} else {
							setEditableState(false);
						}
					}
				});

		etInputArea.setOnTextChangedInterface(new HadEditText.a_2() {
			@Override
			public void onTextChanged(CharSequence text) {
				if (isShowMediaButton && isLimitedOnlyText) {
				}

			}
		});
	}

	private ImageView mIvRecord;
	private TextView mTvNotice;
	/**
	 * Shrinking and growing pulse animations for the record button, rebuilt on each press by
	 * initScaleAnim.
	 */
	private ScaleAnimation mScaleLittleAnimation;
	private ScaleAnimation mScaleBigAnimation;
	private RelativeLayout voice_layout;
	// 音频工具类
	private AudioRecorderUtils mAudioRecorderUtils;
	/**
	 * Evaluated once when the class loads; this directory is cleared on every new press and on
	 * confirmed delete, so only the latest clip is kept.
	 */
	private static final String DefAudioPath = Environment.getExternalStorageDirectory() + "/dzsh/pms/Audio/audio/";
	private AnimationDrawable mImageAnim;
	private ImageView mIvVoice;
	private ImageView mIvVoiceAnim;

	// 动画开始
	public void startAnim() {
		// Requires the background of mIvVoiceAnim to be an AnimationDrawable, or this cast throws.
		mImageAnim = (AnimationDrawable) mIvVoiceAnim.getBackground();
		mIvVoiceAnim.setVisibility(View.VISIBLE);
		mIvVoice.setVisibility(View.GONE);
		mImageAnim.start();
		// Registers a fresh play listener on every start; onCompletion swaps the animated icon
		// back to the static one when playback ends.
		mAudioRecorderUtils
				.setPlayCallbackListener(new AudioRecorderUtils.PlayListener() {
					@Override
					public void onPrepared() {

					}

					@Override
					public void onCompletion() {
						mIvVoice.setVisibility(View.VISIBLE);
						mIvVoiceAnim.setVisibility(View.GONE);
					}

					@Override
					public void onInterrupt() {

					}

					@Override
					public void onError(String what) {

					}

					@Override
					public void onPlaying(long curPosition) {

					}
				});
	}

	private RecyclerView recyclerView;
	private GridPhotoAdapter adapter;
	private Runnable mRunnable;
	private List<String> mList = new ArrayList<>();
	/**
	 * Handles grid callbacks: type 0 opens the image selector after permission checks, type 1
	 * deletes the photo at position.
	 */
	private GridPhotoAdapter.onAddPicClickListener onAddPicClickListener = new GridPhotoAdapter.onAddPicClickListener() {
		@Override
		public void onAddPicClick(int type, int position) {
			switch (type) {
				case 0:
					// Storage read, storage write and camera must all be granted; if any is
					// missing only a toast is shown.
					if (ContextCompat.checkSelfPermission(mContext,
							Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(mContext,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(mContext,
									Manifest.permission.CAMERA)
							== PackageManager.PERMISSION_GRANTED) {
						// Wraps each stored path in an a_2 so the selector receives the current
						// selection.
						List<a_2> listTemp = new ArrayList<>();
						for (int i=0;i<mList.size();i++){
							listTemp.add(new a_2(mList.get(i)));
						}
						// Casts mContext to Activity, so this view must be created with an
						// Activity context or the cast throws.
						ImageSelectorActivity.a((Activity) mContext, 3, 1,
								true, true, false, listTemp);
					} else {
						ToastUitl.showShort("请打开存储、相机权限");
					}
					break;
				case 1:
					// 删除图片
					mList.remove(position);
					// Removes from mList first, then tells the adapter which single item went
					// away.
					adapter.notifyItemRemoved(position);
					break;
			}
		}
	};

	/**
	 * Returns the same list object that the add, delete and drag callbacks modify.
	 */
	public List<String> getList() {
		return mList;
	}

	/**
	 * Replaces the list reference that later removes and swaps act on; the adapter is not notified
	 * here.
	 */
	public void setList(List<String> mList) {
		this.mList = mList;
	}

	public GridPhotoAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Touch-helper callbacks that keep mList in step with the grid while items are dragged.
	 */
	private DefaultItemTouchHelpCallback.OnItemTouchCallbackListener onItemTouchCallbackListener = new DefaultItemTouchHelpCallback.OnItemTouchCallbackListener() {

		@Override
		public void onSwiped(int adapterPosition) {
			// Swipe is disabled in initView, but when this runs the entry is removed the same way
			// as a delete.
			if (mList != null) {
				mList.remove(adapterPosition);
				adapter.notifyItemRemoved(adapterPosition);
			}

		}

		@Override
		public boolean onMove(int srcPosition, int targetPosition) {
			// Refuses moves onto a position whose view type is 1, so drags only land on other
			// photo items.
			if (mList != null && adapter.getItemViewType(targetPosition) != 1) {
				// Swaps neighbouring entries on each step, e.g. dragging 0 to 2 arrives as moves 0
				// to 1 then 1 to 2, which keeps mList in grid order.
				Collections.swap(mList, srcPosition, targetPosition);
				adapter.notifyItemMoved(srcPosition, targetPosition);
				return true;
			}
			return false;
		}

	};
	// 切换输入框是否可编辑
	private void setEditableState(boolean b) {
		// true makes the field focusable and takes focus; false makes it unfocusable in both
		// normal and touch mode.
		if (b) {
			etInputArea.setFocusable(true);
			etInputArea.setFocusableInTouchMode(true);
			etInputArea.requestFocus();
		} else {
			etInputArea.setFocusable(false);
			etInputArea.setFocusableInTouchMode(false);
		}
	}

	/**
	 * Back is consumed while the bottom panel is visible: the panel is hidden and the emoticon
	 * icon is reset; otherwise key events pass to the parent.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;

		int code = event.getKeyCode();
		switch (code) {
			case KeyEvent.KEYCODE_BACK:
				if (lyBottomLayout != null && lyBottomLayout.isShown()) {
					hideAutoView();
					btnEmoticon.setImageResource(net.belnora.estate.R.drawable.ic_expression);
					ret = true;
				} else {
					ret = super.dispatchKeyEvent(event);
				}
				break;

			default:
				ret = super.dispatchKeyEvent(event);
				break;
		}
		return ret;
	}

	/**
	 * When the soft keyboard appears, the emoticon button returns to its idle icon.
	 */
	@Override
	public void OnSoftKeyboardPop(int softKeybardHeight)
	{
		super.OnSoftKeyboardPop(softKeybardHeight);
		btnEmoticon.setImageResource(net.belnora.estate.R.drawable.ic_expression);
	}

	/**
	 * Chooses an action from mKeyboardState: 100 shows the bottom container with the emoticon
	 * panel, 101 toggles between that panel and the keyboard, 102 closes the keyboard and shows
	 * the panel.
	 */
	private class FaceClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (mKeyboardState)
			{
				case 100:
					btnEmoticon.setImageResource(net.belnora.estate.R.drawable.expression_icon);
					etInputArea.setFocusableInTouchMode(true);
					etInputArea.requestFocus();
					showAutoView();
					show(FUNC_EMOTICON_POS);
					break;
				case 101:
					// If the emoticon panel is the visible child, switch back to the keyboard;
					// otherwise bring the emoticon panel forward.
					if (mChildViewPosition == FUNC_EMOTICON_POS) {
						btnEmoticon
								.setImageResource(net.belnora.estate.R.drawable.ic_expression);
						// 延迟隐藏表情面板，再弹出软键盘
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								lyBottomLayout.getChildAt(FUNC_EMOTICON_POS)
										.setVisibility(View.GONE);
							}
						}, 200);
						// Opens the keyboard right away while the panel's hide waits 200 ms on a
						// main-thread Handler.
						openSoftKeyboard(etInputArea);
					} else {
						show(FUNC_EMOTICON_POS);
						btnEmoticon
								.setImageResource(net.belnora.estate.R.drawable.expression_icon);
					}
					break;
				case 102:
					btnEmoticon.setImageResource(net.belnora.estate.R.drawable.expression_icon);
					closeSoftKeyboard(etInputArea);
					show(FUNC_EMOTICON_POS);
					break;
				default:
					break;
			}

		}
	}

	/**
	 * Each call appends a new EmoticonLayout to the bottom container and records its child index,
	 * so it should run once, before the emoticon button is used.
	 */
	public void showEmoticons() {
		btnEmoticon.setVisibility(View.VISIBLE);
		// Loads emoticon sets from the database through getBuilder, which throws if mContext is
		// null.
		c_2 emoticonsBuild = getBuilder(mContext);
		EmoticonLayout lv = new EmoticonLayout(mContext);
		lv.a(emoticonsBuild, new EmoticonLayout.a_2() {

			@Override
			public void onEmoticonItemClicked(cn.hadcn.keyboard.emoticon.a_2 eb) {
				// Each click refocuses the text field, so an inserted emoticon lands at the
				// cursor.
				if (etInputArea == null)
					return;

				etInputArea.setFocusable(true);
				etInputArea.setFocusableInTouchMode(true);
				etInputArea.requestFocus();

				// An item whose a() is 1 acts as backspace: a DEL key event is fed to the field.
				if (eb.a() == 1L) {
					// 模拟删除键按下
					KeyEvent event = new KeyEvent(0, KeyEvent.KEYCODE_DEL);
					etInputArea.onKeyDown(KeyEvent.KEYCODE_DEL, event);
				} else if (eb.a() == 2L) {
					if (mOnChatKeyBoardListener != null) {

					}
				} else {
					// 插入文字表情
					int index = etInputArea.getSelectionStart();

					Editable editable = etInputArea.getEditableText();
					// getSelectionStart is negative when there is no cursor, in which case the tag
					// text is appended at the end.
					if (index < 0) {
						editable.append(eb.d());
					} else {
						editable.insert(index, eb.d());
					}
					LogUtils.loge("::getName::" + eb.e() + "::getIconUri::" + eb.b() +
							"::getMsgUri::" + eb.c() + "::getTag::" + eb.d()
							+ "::eventType::" + eb.a());
				}
			}
		});

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lyBottomLayout.addView(lv, lp);

		// Example: the first call stores index 0 and raises the count to 1, so a second call would
		// add another panel at index 1.
		FUNC_EMOTICON_POS = FUNC_ORDER_COUNT;
		FUNC_ORDER_COUNT++;
	}

	/**
	 * Shows only the child at position and hides every other child; a position at or past the
	 * child count changes nothing.
	 */
	public void show(int position) {
		int len = lyBottomLayout.getChildCount();
		if (position < len) {
			for (int i = 0; i < len; i++) {
				if (i == position) {
					lyBottomLayout.getChildAt(i).setVisibility(View.VISIBLE);
					mChildViewPosition = i;
				} else {
					lyBottomLayout.getChildAt(i).setVisibility(View.GONE);
				}
			}
		}

	}

	@Override
	public void onToolBarItemClick(int position) {
	}

	/**
	 * Reads the emoticon sets through the DAO, calls c() on it, and builds a c_2 from those sets.
	 */
	private c_2 getBuilder(Context context) {
		if (context == null) {
			throw new RuntimeException(" Context is null, cannot create db helper");
		}
		cn.hadcn.keyboard.emoticon.a.a_2 emoticonDao = new cn.hadcn.keyboard.emoticon.a.a_2(context);
		ArrayList<cn.hadcn.keyboard.emoticon.b_2> emoticonSets = emoticonDao.b();
		emoticonDao.c();
		return new c_2.a_2().a(emoticonSets).b();
	}

	/**
	 * Both animations scale 1.0 to 1.2 and back around the view's centre over 700 ms; chained by
	 * their listeners they pulse for as long as both fields stay non-null.
	 */
	public void initScaleAnim() {
		mScaleBigAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
		mScaleBigAnimation.setDuration(700);
		mScaleLittleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
		mScaleLittleAnimation.setDuration(700);
	}

	/**
	 * Stops playback and its icon animation when the view leaves the window; an ongoing recording
	 * is not touched here.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAudioRecorderUtils.isPlaying()) {
			mAudioRecorderUtils.stopPlay();
			if (mImageAnim != null) {
				mImageAnim.stop();
			}
		}
	}

	/**
	 * Volatile because the sampler thread reads it; clearing it ends the sampling loop within
	 * about 100 ms.
	 */
	private volatile boolean isStart = false;
	/**
	 * The sampler keeps running only while it is the current thread here, so a newer press retires
	 * an older sampler.
	 */
	private volatile Thread mSampleThread;
	/**
	 * Set when the maximum-time callback has already completed the recording; the next ACTION_UP
	 * or ACTION_CANCEL sees it and resets it.
	 */
	private boolean isStop = false;
	/**
	 * Set by an upward slide or by ACTION_CANCEL; ACTION_UP then hides the clip instead of showing
	 * it.
	 */
	private boolean isCanceled = false;
	private float recodeTime = 0.0f;
	/**
	 * Finger Y at ACTION_DOWN, the reference point for the slide-to-cancel distance.
	 */
	private float downY;
	class VoiceTouch implements OnTouchListener{

		/**
		 * Always returns true so this listener receives the whole gesture from down to up, and
		 * also when permissions are missing.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Needs storage read, storage write and record-audio permission; without any of them
			// the touch only shows a toast.
			if (ContextCompat.checkSelfPermission(mContext,
					Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(mContext,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(mContext,
					Manifest.permission.RECORD_AUDIO)
					== PackageManager.PERMISSION_GRANTED){
				switch (motionEvent.getAction()) {
					// A new press stops any playback, deletes the previous clip, hides its views
					// and starts recording, sampling and the pulse.
					case MotionEvent.ACTION_DOWN:
						if (mAudioRecorderUtils.isPlaying()) {
							mIvVoice.setVisibility(View.VISIBLE);
							mIvVoiceAnim.setVisibility(View.GONE);
							if (mImageAnim != null) {
								mImageAnim.stop();
							}
						}
						LocalFileUtils.clearDirectoryByPath(DefAudioPath);
						chat_tv_voice_len.setVisibility(View.INVISIBLE);
						voice_layout.setVisibility(View.INVISIBLE);
						iv_de1_audio.setVisibility(View.INVISIBLE);
						// Stored before recording starts so MOVE events can measure how far the
						// finger has slid up.
						downY = motionEvent.getY();
						mIvRecord.setImageDrawable
							(getResources().getDrawable(net.belnora.estate.R.drawable.icon_sound));
						mTvNotice.setText("向上滑动取消发送");
						isStart = true;
						mAudioRecorderUtils.startRecord();
						voiceView.startRecording();
						// Each press starts a new sampling thread; the earlier one ends once isStart
						// has been cleared or this newer thread has replaced it.
						mSampleThread = new Thread(mRunnable);
						mSampleThread.start();
						// New animations are built on every press because release and cancel null
						// the old ones.
						initScaleAnim();
						// When the grow animation ends the shrink one starts, and the shrink
						// listener below starts grow again.
						mScaleBigAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								if (mScaleLittleAnimation != null) {
									mIvRecord
										.startAnimation(
												mScaleLittleAnimation);
								}
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});

						mScaleLittleAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								if (mScaleBigAnimation != null) {
									mIvRecord.startAnimation(
											mScaleBigAnimation);
								}
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
						// Starts the pulse loop with the grow animation.
						mIvRecord.startAnimation(mScaleBigAnimation);
						break;
					case MotionEvent.ACTION_UP:
						// The maximum-time callback already completed the recording, so release
						// only resets the flags and the notice.
						if (isStop) {
							mTvNotice.setText("录音成功");
							mIvRecord.setImageDrawable(
									getResources().getDrawable(net.belnora.estate.R.drawable.icon_sound));
							isCanceled = false;
							isStop = false;
							break;
						} else {
							// Clearing isStart first stops the sampler before the recorder
							// completes.
							isStart = false;
							mAudioRecorderUtils.completeRecord();
							voiceView.stopRecord();
							mIvRecord.clearAnimation();
							mScaleBigAnimation = null;
							mScaleLittleAnimation = null;
							mTvNotice.setText("录音成功");
							chat_tv_voice_len.setText(mAudioRecorderUtils.getAudioLength() +
									"\"");
							// Same width rule as the maximum-time path, e.g. 1 to 14 gives 80 dp,
							// above 60 gives 200 dp, others 120 dp.
							if (mAudioRecorderUtils.getAudioLengthInt() > 0 &&
									mAudioRecorderUtils.getAudioLengthInt() < 15) {
								RelativeLayout.LayoutParams params = (RelativeLayout
										.LayoutParams) voice_layout
										.getLayoutParams();
								params.width = DensityUtils.dpToPx(mContext, 80.0f);
								voice_layout.setLayoutParams(params);
							} else if (mAudioRecorderUtils.getAudioLengthInt() > 60) {
								RelativeLayout.LayoutParams params = (RelativeLayout
										.LayoutParams) voice_layout
										.getLayoutParams();
								params.width = DensityUtils.dpToPx(mContext, 200.0f);
								voice_layout.setLayoutParams(params);
							} else {
								RelativeLayout.LayoutParams params = (RelativeLayout
										.LayoutParams) voice_layout
										.getLayoutParams();
								params.width = DensityUtils.dpToPx(mContext, 120.0f);
								voice_layout.setLayoutParams(params);
							}
							// A cancelled press hides the clip views; otherwise a length above 100
							// shows the clip and anything shorter is reported as too short.
							if (isCanceled) {
								chat_tv_voice_len.setVisibility(View.INVISIBLE);
								voice_layout.setVisibility(View.INVISIBLE);
								iv_de1_audio.setVisibility(View.INVISIBLE);
								mTvNotice.setText("录音取消");
								mIvRecord.setImageDrawable(
										getResources().getDrawable(net.belnora.estate.R.drawable.icon_sound));
							} else if (mAudioRecorderUtils.getAudioLength() > 100) {
								// Resets the recorder's stored length after the clip is shown.
								mAudioRecorderUtils.clearAudioLength();
								chat_tv_voice_len.setVisibility(View.VISIBLE);
								voice_layout.setVisibility(View.VISIBLE);
								iv_de1_audio.setVisibility(View.VISIBLE);
								mIvRecord.setImageDrawable(
										getResources().getDrawable(net.belnora.estate.R.drawable.icon_sound));
							} else {
								mTvNotice.setText("录音太短了");
								chat_tv_voice_len.setVisibility(View.INVISIBLE);
								voice_layout.setVisibility(View.INVISIBLE);
								iv_de1_audio.setVisibility(View.INVISIBLE);
								mIvRecord.setImageDrawable(
										getResources().getDrawable(net.belnora.estate.R.drawable.icon_sound));
							}
							// Cleared so the next press starts without a pending cancel.
							isCanceled = false;
							break;
						}
					// Example with downY 500: moveY 380 is 120 up, above 100, so it marks cancel;
					// moveY 490 is 10 up, under 20, so it resumes; between 20 and 100 the state is
					// left as it was.
					case MotionEvent.ACTION_MOVE: {
						//取消录音
						float moveY = motionEvent.getY();
						if ((downY - moveY) > 100) {
							isCanceled = true;
							mTvNotice.setText("松开手指可取消录音");
							mIvRecord.setImageDrawable(
									getResources().getDrawable(net.belnora.estate.R.drawable.icon_sound));
						}
						//录音
						if ((downY - moveY) < 20) {
							isCanceled = false;
							mIvRecord.setImageDrawable(
									getResources().getDrawable(net.belnora.estate.R.drawable.icon_sound));
							mTvNotice.setText("向上滑动取消发送");
						}
						break;
					}
					// The gesture was taken away, so recording stops, the clip is marked cancelled
					// and its playback views hidden.
					case MotionEvent.ACTION_CANCEL:
						mIvRecord.setImageDrawable(
								getResources().getDrawable(net.belnora.estate.R.drawable.icon_sound));
						mIvRecord.clearAnimation();
						mTvNotice.setText("按住录音");
						isCanceled = true;
						isStart = false;
						// When isStop is set the recording is already complete, so completeRecord
						// is not called again.
						if (!isStop) {
							mAudioRecorderUtils.completeRecord();
							voiceView.stopRecord();
						}
						isStop = false;
						mScaleBigAnimation = null;
						mScaleLittleAnimation = null;
						chat_tv_voice_len.setVisibility(View.INVISIBLE);
						voice_layout.setVisibility(View.INVISIBLE);
						iv_de1_audio.setVisibility(View.INVISIBLE);
						break;
				}
			}else {
				ToastUitl.showShort("请打开存储、录音权限");
			}
			// Also returned after the permission toast, so a denied press still consumes the
			// gesture.
			return true;
		}
	};
	OnChatKeyBoardListener mOnChatKeyBoardListener;

	/**
	 * Callback type for a send action carrying the message text.
	 */
	public interface OnChatKeyBoardListener{
		void onSendBtnClick(String msg);
	}

}
