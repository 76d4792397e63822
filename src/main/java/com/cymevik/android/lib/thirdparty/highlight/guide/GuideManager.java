/*
 * Keeps one shared registry of guide overlays, each a HighlightRequest stored under a guide name.
 * A bind call creates or refreshes the request for a host screen, popup, dialog or fragment and
 * makes that name current. The fluent setters and addGuideItem then act on the current request, so
 * a bind call must come first. showGuide starts an IdleTimer and counts each layout pass of the
 * host into it. When the timer calls back, work moves to the main thread, where dismissGuide drops
 * items already marked seen in GuidePrefs and then starts HighLightActivity or discards the
 * request; tagEnabledMap can block a page, and finishGuide and releaseGuide tear a request down.
 */
package com.cymevik.android.lib.thirdparty.highlight.guide;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import com.cymevik.android.lib.thirdparty.highlight.model.HighlightItem;
import com.cymevik.android.lib.thirdparty.highlight.model.HighlightRequest;
import com.cymevik.android.lib.thirdparty.highlight.listener.GuideEventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GuideManager implements ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * The one shared instance: every caller of getInstance sees the same maps and current page, so
	 * bindings made for one screen stay until replaced or removed.
	 */
	private static GuideManager instance;

	/**
	 * One request per guide name; a second bind with the same name updates that request's host
	 * objects instead of replacing it, so items already added are kept.
	 */
	private Map<String, HighlightRequest> guideMap = new HashMap<>();
	/**
	 * Only disablePage writes here, and always false; a missing key counts as enabled, and
	 * finishGuide removes the key again.
	 */
	private Map<String, Boolean> tagEnabledMap = new HashMap<>();
	/**
	 * Name from the latest bind call, or set by launchGuide; every method without a name argument
	 * reads and writes the request stored under it.
	 */
	private String pageName;
	/**
	 * Replaced by each showGuide call and fed by onGlobalLayout.
	 */
	private IdleTimer pageLayoutWatcher;
	private GuidePrefs prefs = new GuidePrefs();

	private GuideManager() {
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static GuideManager getInstance() {
		if (instance == null) {
			instance = new GuideManager();
		}
		return instance;
	}

	GuideManager bindActivity(String guideName, View hostView, Activity activity) {
		pageName = guideName;
		HighlightRequest request = guideMap.get(guideName);
		if (request == null) {
			// Passes false as the last constructor argument, while every other bind method passes
			// true.
			request = new HighlightRequest(activity, hostView, guideName, false);
			request.setActivity(activity);
			guideMap.put(guideName, request);
		}
		else {
			request.setContext(activity);
			request.setHostView(hostView);
			request.setActivity(activity);
		}
		return this;
	}

	GuideManager bindPopup(String guideName, View hostView, PopupWindow popupWindow, Activity activity) {
		pageName = guideName;
		HighlightRequest request = guideMap.get(guideName);
		if (request == null) {
			request = new HighlightRequest(activity, hostView, guideName, true);
			request.setActivity(activity);
			request.setPopupWindow(popupWindow);
			guideMap.put(guideName, request);
		}
		else {
			request.setContext(activity);
			request.setHostView(hostView);
			request.setActivity(activity);
			request.setPopupWindow(popupWindow);
		}
		return this;
	}

	GuideManager bindDialog(String guideName, View hostView, Dialog dialog) {
		pageName = guideName;
		HighlightRequest request = guideMap.get(guideName);
		if (request == null) {
			// The context comes from the dialog and no Activity is stored, so releaseGuide closes
			// this host only through dismiss.
			request = new HighlightRequest(dialog.getContext(), hostView, guideName, true);
			request.setDialog(dialog);
			guideMap.put(guideName, request);
		}
		else {
			request.setContext(dialog.getContext());
			request.setHostView(hostView);
			request.setDialog(dialog);
		}
		return this;
	}

	GuideManager bindDialogFragment(String guideName, View hostView, DialogFragment dialogFragment) {
		pageName = guideName;
		HighlightRequest request = guideMap.get(guideName);
		if (request == null) {
			// getActivity gives null for a fragment that is not attached, and launchGuide then
			// skips the launch because the request has no context.
			request = new HighlightRequest(dialogFragment.getActivity(), hostView, guideName, true);
			request.setDialogFragment(dialogFragment);
			guideMap.put(guideName, request);
		}
		else {
			request.setContext(dialogFragment.getActivity());
			request.setHostView(hostView);
			request.setDialogFragment(dialogFragment);
		}
		return this;
	}

	GuideManager bindDialogFragment(String guideName, View hostView, android.support.v4.app.DialogFragment dialogFragment) {
		pageName = guideName;
		HighlightRequest request = guideMap.get(guideName);
		if (request == null) {
			request = new HighlightRequest(dialogFragment.getActivity(), hostView, guideName, true);
			request.setSupportDialogFragment(dialogFragment);
			guideMap.put(guideName, request);
		}
		else {
			request.setContext(dialogFragment.getActivity());
			request.setHostView(hostView);
			request.setSupportDialogFragment(dialogFragment);
		}
		return this;
	}


	/**
	 * Requires a bind call first; with no request under pageName the lookup gives null and the
	 * call throws.
	 */
	public GuideManager setCancelable(boolean cancel) {
		HighlightRequest currentGuide = guideMap.get(pageName);
		currentGuide.setTouchDismiss(cancel);
		return this;
	}

	/**
	 * While disabled, GuidePrefs reads report nothing saved, so items already seen are shown
	 * again; markers are still written.
	 */
	public GuideManager setGlobalDisabled(boolean global) {
		prefs.setDisabled(global);
		return this;
	}

	public GuideManager setGuideCallback(GuideCallback callback) {
		HighlightRequest currentGuide = guideMap.get(pageName);
		currentGuide.setOverlayComponent(callback);
		return this;
	}

	/**
	 * Both checks throw NullPointerException; the item is appended to the current page's request,
	 * which also throws if that request was removed by dismissGuide.
	 */
	public GuideManager addGuideItem(HighlightItem item) {
		if (item == null) {
			throw new NullPointerException();
		}
		if (TextUtils.isEmpty(pageName)) {
			throw new NullPointerException();
		}
		HighlightRequest currentGuide = guideMap.get(pageName);
		currentGuide.addHighlightItem(item);
		return this;
	}

	/**
	 * The tag set here is what hasVisibleItems checks and what launchGuide stores once the guide
	 * starts; without a current request the call does nothing.
	 */
	public void setGuideText(String guideName) {
		HighlightRequest currentGuide = guideMap.get(pageName);
		if (currentGuide != null) {
			currentGuide.setTag(guideName);
		}

	}

	@Override
	public void onGlobalLayout() {
		if (pageLayoutWatcher != null) {
			pageLayoutWatcher.increment();
		}
	}

	void saveGuideTag(Context context, String guideName) {
		prefs.saveTag(context, guideName);
	}

	boolean isGuideTagSaved(Context context, String guideName) {
		return prefs.isTagSaved(context, guideName);
	}

	HighlightRequest getGuideItem(String guideName) {
		return guideMap.get(guideName);
	}

	/**
	 * 在确保视图状态已稳定后，只需调用此方法，即可激活引导层.
	 */
	public void dismissGuide() {
		// Can be called directly or from the idle callback of showGuide; it returns early without
		// a page, without a request, or when the page was disabled.
		if (TextUtils.isEmpty(pageName)) return;
		HighlightRequest guide = guideMap.get(pageName);
		if (guide == null) return;
		Boolean tagEnabled = tagEnabledMap.get(pageName);
		if (tagEnabledMap.containsKey(pageName)) {
			if (!tagEnabledMap.get(pageName)) {
				return;
			}
		}
		// hasVisibleItems also drops already-seen items from the list before launch; an exception
		// thrown while launching is caught here and not passed on.
		if (hasVisibleItems(guide)) {
			try {
				launchGuide(pageName, guide);
			}
			catch (Exception e) {
			}
		}
		else {
			// With nothing left to show, the request is reset and removed, so the next call for
			// this page needs a fresh bind.
			guide.reset();
			guideMap.remove(pageName);
		}
	}

	/**
	 * Shows the guide once the idle timer, fed by the layout passes of the host view, fires.
	 */
	public void showGuide() {
		if (TextUtils.isEmpty(pageName)) return;
		HighlightRequest guide = guideMap.get(pageName);
		if (guide == null) return;
		if (tagEnabledMap.containsKey(pageName)) {
			if (!tagEnabledMap.get(pageName)) {
				return;
			}
		}
		final View pageRoot = guide.getHostView();
		if (pageRoot == null) return;
		// A new timer is made on each call; it is started before the listener is added.
		pageLayoutWatcher = new IdleTimer(new IdleTimer.OnIdleListener() {

			@Override
			public void onIdle() {
				// The timer's thread hands over to the main thread, where guides are bound and filled.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The page is read again when the runnable runs, so if another bind
						// changed pageName in between, that page's guide is the one checked and
						// launched.
						HighlightRequest currentGuide = guideMap.get(pageName);
						if (currentGuide != null && currentGuide.getHostView() != null) {
							dismissGuide();
						}
					}
				});
			}
		});
		pageLayoutWatcher.start();
		// Registers this singleton, so onGlobalLayout feeds whichever timer showGuide created
		// last.
		pageRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * Returns false for a null or empty list, or when the request's own tag is already saved;
	 * otherwise it removes from the list returned by getHighlightItems each item whose tip text is
	 * saved and reports whether any remain. Example: three items, one with a saved tip text,
	 * leaves two and returns true; items with empty tip text are never removed.
	 */
	boolean hasVisibleItems(HighlightRequest request) {
		List<HighlightItem> items = request.getHighlightItems();
		if (items == null || items.size() == 0) return false;

		if (prefs.hasTag(request.getContext(), request.getTag())) {
			return false;
		}
		Iterator<HighlightItem> it = items.iterator();
		//filter out viewed items
		while (it.hasNext()) {
			HighlightItem item = it.next();
			if (!TextUtils.isEmpty(item.getTipText())) {
				if (isGuideTagSaved(request.getContext(), item.getTipText())) {
					it.remove();
				}
			}
		}
		return items.size() > 0;
	}


	/**
	 * disable current page guide, the method must call before showGuide
	 */
	public void disablePage() {
		// Stores false for the current page; showGuide and dismissGuide then return at once, and a
		// launchGuide call for this page ends in finishGuide instead of starting the Activity.
		tagEnabledMap.put(pageName, false);
	}

	public void skipGuide() {
		// Passes true so that listeners registered with GuideEventBus are told the page name.
		finishGuide(true);
	}

	void finishGuide(boolean callback) {
		// Removing the disable flag lets later calls show this page again.
		tagEnabledMap.remove(pageName);
		Boolean tagEnabled = tagEnabledMap.get(pageName);
		HighlightRequest guideItem = guideMap.get(pageName);
		if (guideItem == null) return;
		if (callback) {
			//notify current listeners
			GuideEventBus.getInstance().notifyListeners(pageName);
		}
		// The overlay component hears onSkip whether or not callback is true; the request is reset
		// but stays in guideMap.
		if (guideItem.getOverlayComponent() != null) {
			guideItem.getOverlayComponent().onSkip();
		}
		guideItem.reset();
	}

	/**
	 * Works on the given name rather than pageName; besides onSkip and reset, it finishes the
	 * stored Activity and dismisses each popup, dialog or fragment that the bind calls set.
	 */
	void releaseGuide(String guideName) {
		HighlightRequest request = guideMap.get(guideName);
		if (request == null) return;
		if (request.getOverlayComponent() != null) {
			request.getOverlayComponent().onSkip();
		}
		if (request.getActivity() != null) {
			request.getActivity().finish();
		}
		if (request.getPopupWindow() != null) {
			request.getPopupWindow().dismiss();
		}
		if (request.getDialog() != null) {
			request.getDialog().dismiss();
		}
		if (request.getDialogFragment() != null) {
			request.getDialogFragment().dismissAllowingStateLoss();
		}
		if (request.getSupportDialogFragment() != null) {
			request.getSupportDialogFragment().dismissAllowingStateLoss();
		}
		request.reset();
	}

	void launchGuide(String guideName, HighlightRequest request) {
		// Launches only once per request: a null context or a request already marked shown returns
		// without effect, and the shown flag is set before the disable check below.
		if (request != null && request.getContext() != null && !request.isShown()) {
			request.setShown(true);
			Intent intent = new Intent(request.getContext(), HighLightActivity.class);
			// The extra carries this request's guideMap key.
			intent.putExtra("pageGuideName", guideName);

			if (tagEnabledMap.containsKey(guideName)) {
				if (!tagEnabledMap.get(guideName)) {
					// pageName is set here so that finishGuide, which reads it, acts on this
					// guide.
					this.pageName = guideName;
					finishGuide(true);
					return;
				}
			}
			request.getContext().startActivity(intent);
			//make transition animation no effect.
			if (request.getActivity() != null) {
				request.getActivity().overridePendingTransition(0, 0);
			}
			if (request.getDialogFragment() != null) {
				request.getDialogFragment().getActivity().overridePendingTransition(0, 0);
			}
			if (request.getSupportDialogFragment() != null) {
				request.getSupportDialogFragment().getActivity().overridePendingTransition(0, 0);
			}
			if (request.getDialog() != null) {
				Activity dialogOwner = request.getDialog().getOwnerActivity();
				if (dialogOwner != null) {
					dialogOwner.overridePendingTransition(0, 0);
				}
			}
			if (!TextUtils.isEmpty(request.getTag())) {
				prefs.saveGlobalTag(request.getContext().getApplicationContext(), request.getTag());//当启动成功后马上标记Tag,不用等到引导结束
			}
			// onShow is called after startActivity returns and after the tag has been stored.
			if (request.getOverlayComponent() != null) {
				request.getOverlayComponent().onShow();
			}
		}
	}

}
