/*
 * Full-screen activity that plays a named guide one step at a time. It reads the name from the
 * "pageGuideName" extra, loads its HighlightRequest from GuideManager and shows step 0. Each step
 * adds the dimming UserGuideView with its shapes cut out, then an invisible placeholder over the
 * target shape, then the step's tip view laid out relative to that placeholder. Clicking the tip
 * view whose id equals getShapeType advances stepIndex, and the last click ends the guide with
 * finishGuide(false). A GuideEventBus finish for the same name closes the activity, and back works
 * only when the request is touch-dismissible.
 */
package com.cymevik.android.lib.thirdparty.highlight.guide;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.RelativeLayout;

import com.cymevik.android.lib.thirdparty.R;
import com.cymevik.android.lib.thirdparty.highlight.ScreenUtils;
import com.cymevik.android.lib.thirdparty.highlight.model.HighlightItem;
import com.cymevik.android.lib.thirdparty.highlight.model.HighlightRequest;
import com.cymevik.android.lib.thirdparty.highlight.model.HorizontalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.VerticalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.ViewAnchor;
import com.cymevik.android.lib.thirdparty.highlight.model.align.HorizontalAlign;
import com.cymevik.android.lib.thirdparty.highlight.model.align.VerticalAlign;
import com.cymevik.android.lib.thirdparty.highlight.shape.Shape;
import com.cymevik.android.lib.thirdparty.highlight.listener.GuideEventBus;

import java.util.List;

public class HighLightActivity extends AppCompatActivity implements View.OnClickListener, GuideEventBus.OnFinishListener {

    private RelativeLayout root;
    /**
     * Steps from the loaded request; it must be non-empty for anything to be shown.
     */
    private List<HighlightItem> steps;
    /**
     * Index of the step on screen; onClick increments it before nextStep, so nextStep finds the
     * outgoing step at stepIndex - 1.
     */
    private int stepIndex;
    /**
     * Created on the first step and reused; later steps only swap its shape list and invalidate.
     */
    private UserGuideView guideView;
    private HighlightRequest config;
    /**
     * Set by an allowed back press so that onDestroy releases the guide by name.
     */
    private boolean backPressed;
    /**
     * Invisible placeholder covering the current target shape; buildTipParams anchors the tip to
     * its id, and nextStep removes it before the next one is added.
     */
    private View anchorView;
    private String guideName;
    /**
     * Cleared when the event bus finishes this guide; onCreate and showStep check it and finish
     * instead of showing a step.
     */
    private boolean active = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("xxx", "addListener");
        // Window features must be requested before any content is set, so this precedes
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try {
            guideName = getIntent().getStringExtra("pageGuideName");
            // Without a name there is no guide to load or end, so the activity closes without
            // calling finishGuide.
            if (TextUtils.isEmpty(guideName)) {
                finish();
                return;
            }
            stepIndex = 0;
            config = GuideManager.getInstance().getGuideItem(guideName);
            steps = config.getHighlightItems();
            root = new RelativeLayout(this);
            root.setBackgroundResource(android.R.color.transparent);

            // An empty or missing step list ends the guide at once, as do a null first item and
            // any exception in this block.
            if (steps == null || steps.size() == 0) {
                GuideManager.getInstance().finishGuide(false);
                finish();
                return;
            }

            HighlightItem item = steps.get(stepIndex);
            if (item == null) {
                GuideManager.getInstance().finishGuide(false);
                finish();
                return;
            }
            if (!active) {
                finish();
                return;
            }
            // Registered only on the path that reaches a step; for the earlier exits,
            // removeListener in onDestroy removes nothing.
            GuideEventBus.getInstance().addListener(this);
            showStep(item);
            setContentView(root);
        } catch (Exception e) {
            GuideManager.getInstance().finishGuide(false);
            finish();
        }

    }

    /**
     * Precondition: stepIndex has already been advanced and is inside steps. Removes the previous
     * step's tip view and placeholder, then shows the new step; the guide view stays and receives
     * the new shapes.
     */
    public void nextStep() {
        HighlightItem item = steps.get(stepIndex - 1);
        root.removeView(item.getViewAnchor().getAnchorView());
        root.removeView(anchorView);
        item = steps.get(stepIndex);
        showStep(item);
    }

    /**
     * Builds one step in layer order: the guide view, the invisible placeholder, then the tip
     * view, since RelativeLayout draws children in the order they were added. A null item, empty
     * shapes, no target shape, null bounds, a null anchor or a null anchor view finishes the
     * activity and the guide.
     */
    private void showStep(HighlightItem nextItem) {

        if (nextItem == null) {
            GuideManager.getInstance().finishGuide(false);
            finish();
            return;
        }
        List<Shape> shapes = nextItem.getShapes();
        if (shapes == null || shapes.size() == 0) {
            finish();
            GuideManager.getInstance().finishGuide(false);
            return;
        }

        if (!active) {
            finish();
            return;
        }

        if (guideView == null) {
            guideView = new UserGuideView(this, config.isDismissible());
            guideView.setHighLight(shapes);
            root.addView(guideView);
        } else {
            guideView.setHighLight(shapes);
            guideView.invalidate();
        }
        // The shape whose bounds position the placeholder and therefore the tip.
        Shape fullScreen = findTargetShape(shapes);
        if (fullScreen == null) {
            finish();
            GuideManager.getInstance().finishGuide(false);
            return;
        }

        // Uses the same flag the guide view received as its inverted setting, so these bounds
        // match the ones used when drawing.
        fullScreen.updateBounds(config.isDismissible());
        anchorView = new View(this);
        Rect bounds = fullScreen.getBounds();
        if(bounds == null){
            finish();
            GuideManager.getInstance().finishGuide(false);
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bounds.width(), bounds.height());
        // For a tip above the target, the placeholder is pinned to the bottom and measured from
        // that edge: screen height 1920, top 1500 and height 200 give bottomMargin 220, so it
        // spans 1500 to 1700.
        if (nextItem.getVerticalPosition().getAlign() == VerticalAlign.ABOVE) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = ScreenUtils.getScreenHeight(this) - bounds.top - bounds.height();
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = bounds.top;
        }
        // Likewise a tip left of the target pins the placeholder right: screen width 1080, bounds
        // left 800 and bounds width 200 give rightMargin 80.
        if (nextItem.getHorizontalPosition().getAlign() == HorizontalAlign.LEFT_OF) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = ScreenUtils.getScreenWidth(this) - bounds.width() - bounds.left;
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = bounds.left;
        }

        // The fixed id lets the tip's LEFT_OF, RIGHT_OF, ABOVE and BELOW rules in buildTipParams
        // refer to this view.
        anchorView.setId(R.id.view_user_guide);

        root.addView(anchorView, layoutParams);
        // INVISIBLE keeps the placeholder in layout for the tip's rules while drawing nothing over
        // the cut-out.
        anchorView.setVisibility(View.INVISIBLE);
        ViewAnchor viewAnchor = nextItem.getViewAnchor();
        if (viewAnchor == null) {
            finish();
            GuideManager.getInstance().finishGuide(false);
            return;
        }
        // Computed before the local anchorView below shadows the field; buildTipParams reads the
        // field, which is the placeholder.
        RelativeLayout.LayoutParams params = buildTipParams(nextItem);
        View anchorView = viewAnchor.getAnchorView();
        if (anchorView == null) {
            finish();
            GuideManager.getInstance().finishGuide(false);
            return;
        }
        // A view can have only one parent and addView throws if it already has one, so the tip
        // view is detached from its old parent first.
        ViewParent parentView = anchorView.getParent();
        if (parentView != null) {
            ((ViewGroup) parentView).removeView(anchorView);
        }
        root.addView(anchorView, params);
        // Only a view in root with the id given by getShapeType advances the guide; if none
        // exists, no click moves past this step.
        View nextButton = root.findViewById(nextItem.getShapeType());
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }
    }

    /**
     * A lone shape is the target whatever its type; with several, the first marked full-screen is,
     * and finding none makes showStep end the guide.
     */
    private Shape findTargetShape(List<Shape> shapes) {
        if (shapes == null || shapes.size() == 0) {
            finish();
            GuideManager.getInstance().finishGuide(false);
            return null;
        }
        if (shapes.size() == 1) {
            return shapes.get(0);
        }
        for (Shape shape : shapes) {
            if (shape.isFullScreen()) {
                return shape;
            }
        }
        return null;
    }

    /**
     * The anchor's offsetX and offsetY become the tip's width and height. Each alignment adds one
     * RelativeLayout rule plus a margin from the position object; relative rules point at the
     * placeholder, parent rules at root, and the centre cases set no margin. A null position
     * leaves that axis without a rule, so the tip sits at root's top or left edge.
     */
    private RelativeLayout.LayoutParams buildTipParams(HighlightItem item) {
        ViewAnchor viewAnchor = item.getViewAnchor();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewAnchor.getOffsetX(), viewAnchor.getOffsetY());
        HorizontalPosition horizontalPosition = item.getHorizontalPosition();
        if (horizontalPosition != null) {
            if (horizontalPosition.getAlign() == HorizontalAlign.ALING_PARENT_LEFT) {
                params.leftMargin = horizontalPosition.getLeftMargin();
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (horizontalPosition.getAlign() == HorizontalAlign.ALIGN_PARENT_RIGHT) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.rightMargin = horizontalPosition.getTopMargin();
            } else if (horizontalPosition.getAlign() == HorizontalAlign.LEFT_OF) {
                params.addRule(RelativeLayout.LEFT_OF, anchorView.getId());
                params.rightMargin = horizontalPosition.getTopMargin();
            } else if (horizontalPosition.getAlign() == HorizontalAlign.RIGHT_OF) {
                params.addRule(RelativeLayout.RIGHT_OF, anchorView.getId());
                params.leftMargin = horizontalPosition.getLeftMargin();
            } else if (horizontalPosition.getAlign() == HorizontalAlign.CENTER_HORIZONTAL) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
        }
        VerticalPosition verticalPosition = item.getVerticalPosition();
        if (verticalPosition != null) {
            if (verticalPosition.getAlign() == VerticalAlign.ABOVE) {
                params.addRule(RelativeLayout.ABOVE, anchorView.getId());
                params.bottomMargin = verticalPosition.getMarginTop();
            } else if (verticalPosition.getAlign() == VerticalAlign.BELOW) {
                params.addRule(RelativeLayout.BELOW, anchorView.getId());
                params.topMargin = verticalPosition.getMarginLeft();
            } else if (verticalPosition.getAlign() == VerticalAlign.ALIGN_PARFENT_TOP) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.topMargin = verticalPosition.getMarginLeft();
            } else if (verticalPosition.getAlign() == VerticalAlign.ALIGN_PARENT_BOTTOM) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.bottomMargin = verticalPosition.getMarginTop();
            } else if (verticalPosition.getAlign() == VerticalAlign.CENTER_VERTICAL) {
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            }
        }
        return params;
    }

    @Override
    protected void onPause() {
        // Zero animation resources suppress the transition as the activity leaves the foreground.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        GuideEventBus.getInstance().removeListener(this);
        super.onDestroy();

        // The guide is released here only after an allowed back press, and the flag is reset
        // first.
        if (backPressed) {
            backPressed = false;
            GuideManager.getInstance().releaseGuide(guideName);
        }
    }

    @Override
    public void onClick(View v) {
        // Guards against clicks once stepIndex has passed the last step.
        if (stepIndex >= steps.size()) {
            finish();
            return;
        }
        HighlightItem item = steps.get(stepIndex);
        if (item == null) {
            finish();
            return;
        }
        // A non-empty tip text is saved as a tag through GuideManager with the application context
        // before the index moves on.
        String tag = item.getTipText();
        if (!TextUtils.isEmpty(tag)) {
            GuideManager.getInstance().saveGuideTag(config.getContext().getApplicationContext(), tag);
        }
        // With 3 steps, a click on step 2 makes stepIndex 3 and ends the guide; a click on step 0
        // makes it 1, reports 1 to the overlay component and shows step 1.
        stepIndex++;
        if (steps.size() <= stepIndex) {
            GuideManager.getInstance().finishGuide(false);
            finish();
        } else {
            if (config.getOverlayComponent() != null) {
                config.getOverlayComponent().onStepChanged(stepIndex);
            }
            nextStep();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A null config means onCreate never loaded the guide, so back simply closes the
            // activity.
            if (config == null) {
                finish();
                return true;
            }
            // Returning without calling super leaves the back press unhandled, so the guide stays
            // on screen.
            if (!config.isTouchDismiss()) {
                return false;
            }

            // Default back handling finishes the activity, and this flag makes onDestroy release
            // the guide.
            backPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinish(String pageName) {
        Log.d("xxx", "onFinish");
        Log.d("xxx", "pageGuideName:" + guideName);
        Log.d("xxx", "Name:" + pageName);
        // Without a name this activity can match no guide, so it detaches from the bus and closes.
        if (TextUtils.isEmpty(guideName)) {
            GuideEventBus.getInstance().removeListener(this);
            finish();
            return;
        }
        // Only the guide with this name closes; clearing active stops showStep from building any
        // further step.
        if (guideName.equals(pageName)) {
            active = false;
            finish();
        }
    }

}
