/*
 * Builds an AndEngine overlay scene for privacy choices. Everything is laid out inside one
 * half-transparent black rectangle, and its contents depend on the privacy regulation the activity
 * reports. GDPR and CCPA get a Manage button plus data-collection and personalized-ads toggles,
 * while NONE gets a notice; every layout also gets a data-deletion link and a back button. Toggles
 * write straight to PreferencesManager and then redraw from it, so the checkboxes always mirror
 * the stored values. Android views for the loading overlay and the deletion dialog are built
 * through runOnUiThread. Each frame, onManagedUpdate polls the consent flags and, when they
 * change, refreshes the toggles and hides the loading overlay.
 */
package com.zenvinia.scene;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvinia.manager.PreferencesManager;
import com.zenvinia.manager.PrivacyManager;
import com.zenvinia.manager.ResourcesManager;

import java.util.Objects;

import life.sk.SuperModi.R;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class PrivacySettingsScene extends Scene {

    /**
     * Both scenes are only stored here and handed out through getParentScene and
     * getMenuChildScene.
     */
    private final MainMenuScene parentScene;
    private final MenuScene menuChildScene;
    private final PreferencesManager preferencesManager;
    /**
     * Parent of every widget in the scene; the positions given to its children are in its local
     * coordinates.
     */
    private org.andengine.entity.primitive.Rectangle rect;
    /**
     * Starts as the camera's center x but is replaced in createScene by half the dialog width,
     * which is the value all layout code uses.
     */
    private float centerX;
    /**
     * Vertical anchor for the rows: with 400, the Manage row sits at 680, the toggles at 520 and
     * 440, and the deletion link at 350 or 500.
     */
    private final float centerY = 400f;
    /**
     * These four stay null when the regulation is NONE, because attachDataControlsUI is not called
     * then; updateToggleAppearance checks for that.
     */
    private org.andengine.entity.text.Text dataCheckmark;
    private org.andengine.entity.primitive.Rectangle dataCheckbox;
    private org.andengine.entity.text.Text adsCheckmark;
    private org.andengine.entity.primitive.Rectangle adsCheckbox;
    /**
     * Set by markFormLoading and by showLoadingState, and read through isFormLoading.
     */
    private boolean isPrivacyFormLoading = false;
    /**
     * Consent flags as last seen; onManagedUpdate compares them with the stored values each frame
     * to detect a change.
     */
    private boolean lastConsentState, lastDeclinedState;
    /**
     * Android views of the loading overlay. They are assigned later on the UI thread, so they can
     * still be null when loading is first requested.
     */
    private ProgressBar androidProgressBar;
    private TextView loadingText;
    private RelativeLayout progressContainer;

    public PrivacySettingsScene(final VertexBufferObjectManager vbo, final MainMenuScene parentScene, final MenuScene menuChildScene) {
        this.parentScene = parentScene;
        this.menuChildScene = menuChildScene;
        this.preferencesManager = PreferencesManager.getInstance();
        // Taken before the first frame, so onManagedUpdate reacts only to changes made while this
        // scene is open.
        this.lastConsentState = preferencesManager.getConsentObtained();
        this.lastDeclinedState = preferencesManager.getHasDeclined();
        this.centerX = ResourcesManager.getInstance().camera.getCenterX();
        // Hide the banner while this scene is shown.
        if (ResourcesManager.getInstance().activity != null) {
            // The back button in PrivacyBackButton shows the banner again; no other shown
            // path does.
            ResourcesManager.getInstance().activity.display_banner(false);
        }
        // Runs last, after every field it reads has been set.
        createScene(vbo);
    }

    private void createScene(final VertexBufferObjectManager vbo) {
        // The scene draws no background of its own; only rect dims what lies behind it.
        this.setBackgroundEnabled(false);

        final float RECT_WIDTH = ResourcesManager.getInstance().dialog_rect_width;
        final float RECT_HEIGHT = ResourcesManager.getInstance().dialog_rect_height;

        // Update centerX based on actual rect width
        this.centerX = RECT_WIDTH / 2f;

        // The rectangle sits at the scene origin, and the scene is then moved to the camera
        // center, so the dialog ends up centered on screen.
        rect = new org.andengine.entity.primitive.Rectangle(0, 0, RECT_WIDTH, RECT_HEIGHT, vbo);
        rect.setColor(Color.BLACK);
        rect.setAlpha(0.5f);
        this.attachChild(rect);

        // The title uses a fixed y of 800 rather than a value derived from centerY.
        final Entity title = new org.andengine.entity.text.Text(centerX, 800f, ResourcesManager.getInstance().font,
                "Privacy Settings", new TextOptions(HorizontalAlign.CENTER), vbo, DrawType.STATIC);
        title.setScale(0.8f);
        title.setColor(Color.WHITE);
        rect.attachChild(title);

        // The rows need both rect and the final centerX, so they are built only after both exist.
        attachButtons(vbo);

        // Position the scene using the camera
        this.setPosition(ResourcesManager.getInstance().camera.getCenterX(),
                ResourcesManager.getInstance().camera.getCenterY());
    }

    private void attachButtons(final VertexBufferObjectManager vbo) {
        // Without an activity the regulation falls back to NONE, which shows the notice and no
        // toggles.
        PrivacyManager.PrivacyRegulationType regulation = ResourcesManager.getInstance().activity != null ?
                ResourcesManager.getInstance().activity.getPrivacyRegulationType() :
                PrivacyManager.PrivacyRegulationType.NONE;

        // GDPR and CCPA build the same rows at the same heights: a label with a Manage button at
        // centerY + 280 (680), then the toggles starting at centerY + 120 (520). Only the way the
        // label is made differs.
        switch (regulation) {
            case GDPR:
                // GDPR - Show consent form button
                attachPrivacyConsentUI(vbo, centerY + 280f, regulation);
                // Data collection toggles
                attachDataControlsUI(vbo, centerY + 120f);
                break;

            // CCPA builds its label inline from a fixed English string instead of going through
            // attachPrivacyConsentUI.
            case CCPA:
                // CCPA - Show "Do Not Sell" option
                final Entity ccpaText = new org.andengine.entity.text.Text(
                        centerX - 100f, centerY + 280f,
                        ResourcesManager.getInstance().fontSmall, "CCPA Do Not Sell",
                        new TextOptions(HorizontalAlign.LEFT), vbo, DrawType.STATIC);
                ccpaText.setScale(0.9f);
                ccpaText.setColor(Color.WHITE);
                rect.attachChild(ccpaText);

                final org.andengine.entity.text.Text manageButton = createManageButtonWithRefresh(vbo, centerX + 200f, centerY + 280f);
                rect.attachChild(manageButton);
                // Registering the touch area is what lets the scene deliver taps to the button;
                // attaching it only makes it draw.
                this.registerTouchArea(manageButton);
                // Data collection toggles
                attachDataControlsUI(vbo, centerY + 120f);
                break;

            // NONE shows just a green notice, so the checkbox fields stay null.
            case NONE:
                // No privacy regulations - Show no regulations message
                final Entity noRegText = new org.andengine.entity.text.Text(
                        centerX, centerY + 280f, ResourcesManager.getInstance().fontSmall,
                        ResourcesManager.getInstance().activity != null ?
                                ResourcesManager.getInstance().activity.getString(R.string.no_privacy_regulations) :
                                "No privacy regulations", new TextOptions(HorizontalAlign.CENTER), vbo, DrawType.STATIC);
                noRegText.setScale(0.9f);
                noRegText.setColor(Color.GREEN);
                rect.attachChild(noRegText);
                break;
        }

        // Data deletion
        attachDataDeletionUI(vbo, centerY - 30f);
    }

    private void attachPrivacyConsentUI(final VertexBufferObjectManager vbo, final float y, final PrivacyManager.PrivacyRegulationType regulation) {
        // Determine button text based on regulation
        String buttonText;
        // The label follows the regulation, and each branch falls back to an English literal when
        // no activity is set.
        switch (regulation) {
            case GDPR:
                buttonText = ResourcesManager.getInstance().activity != null ?
                        ResourcesManager.getInstance().activity.getString(R.string.gdpr_consent) : "GDPR Consent";
                break;
            case CCPA:
                buttonText = ResourcesManager.getInstance().activity != null ?
                        ResourcesManager.getInstance().activity.getString(R.string.ccpa_do_not_sell) : "CCPA Do Not Sell";
                break;
            default:
                buttonText = ResourcesManager.getInstance().activity != null ?
                        ResourcesManager.getInstance().activity.getString(R.string.privacy_consent) : "Privacy Consent";
                break;
        }

        // The label sits 100 left of center and the Manage button 200 right of it at the same y,
        // the same pattern the toggle rows use.
        final Entity consentText = new org.andengine.entity.text.Text(
                centerX - 100f, y, ResourcesManager.getInstance().fontSmall, buttonText,
                new TextOptions(HorizontalAlign.LEFT), vbo, DrawType.STATIC);
        consentText.setScale(0.9f);
        consentText.setColor(Color.WHITE);
        rect.attachChild(consentText);

        final org.andengine.entity.text.Text manageButton = createManageButtonWithRefresh(vbo, centerX + 200f, y);
        rect.attachChild(manageButton);
        this.registerTouchArea(manageButton);

    }

    /**
     * Each call also schedules the loading overlay setup on the UI thread. That setup runs later,
     * so the overlay may not exist yet when this returns.
     */
    private org.andengine.entity.text.Text createManageButtonWithRefresh(final VertexBufferObjectManager vbo, final float x, final float y) {
        createAndroidProgressBar();
        // The button is handed this scene; what a tap does is decided in the button's own code.
        final PrivacyManageButton button = new PrivacyManageButton(this,
                x, y, ResourcesManager.getInstance().fontSmall,
                ResourcesManager.getInstance().activity != null ? ResourcesManager.getInstance().activity.getString(R.string.manage) : "Manage",
                new TextOptions(HorizontalAlign.CENTER), vbo);
        button.setScale(0.8f);
        button.setColor(Color.GREEN);
        return button;
    }

    private void attachDataControlsUI(final VertexBufferObjectManager vbo, final float y) {
        // Data collection toggle
        final Entity dataText = new org.andengine.entity.text.Text(
                centerX - 100f, y,
                ResourcesManager.getInstance().fontSmall,
                ResourcesManager.getInstance().activity != null ?
                        ResourcesManager.getInstance().activity.getString(R.string.data_collection) : "Data Collection",
                new TextOptions(HorizontalAlign.LEFT), vbo, DrawType.STATIC);
        dataText.setScale(0.9f);
        dataText.setColor(Color.WHITE);
        rect.attachChild(dataText);

        // The 40 by 40 box starts dark grey, but updateToggleAppearance, run at the end of
        // attachDataDeletionUI, recolors it before the scene is shown.
        dataCheckbox = new org.andengine.entity.primitive.Rectangle(centerX + 200f, y, 40f, 40f, vbo);
        dataCheckbox.setColor(0.3f, 0.3f, 0.3f);
        rect.attachChild(dataCheckbox);

        dataCheckmark = new org.andengine.entity.text.Text(centerX + 200f, y,
                ResourcesManager.getInstance().fontSmall, "✓", new TextOptions(HorizontalAlign.CENTER), vbo, DrawType.STATIC);
        dataCheckmark.setScale(1.2f);
        dataCheckmark.setColor(Color.YELLOW);
        // Visibility is taken from preferences here, and updateToggleAppearance later sets it
        // again the same way.
        dataCheckmark.setVisible(preferencesManager.getDataCollectionAllowed());
        rect.attachChild(dataCheckmark);

        // The tap target is a separate invisible 60 by 60 square centered on the 40 by 40 box, so
        // a tap slightly off the box still toggles.
        createCheckboxTouchArea(centerX + 200f, y, vbo, () -> invokeDataCollectionToggle());

        // Personalized Ads toggle  
        final Entity adsText = new org.andengine.entity.text.Text(
                centerX - 100f, y - 80f,  // Lower than data collection
                ResourcesManager.getInstance().fontSmall,
                ResourcesManager.getInstance().activity != null ?
                        ResourcesManager.getInstance().activity.getString(R.string.personalized_ads) : "Personalized Ads",
                new TextOptions(HorizontalAlign.LEFT), vbo, DrawType.STATIC);
        adsText.setScale(0.9f);
        adsText.setColor(Color.WHITE);
        rect.attachChild(adsText);

        adsCheckbox = new org.andengine.entity.primitive.Rectangle(centerX + 200f, y - 80f, 40f, 40f, vbo);
        adsCheckbox.setColor(0.3f, 0.3f, 0.3f);
        rect.attachChild(adsCheckbox);

        adsCheckmark = new org.andengine.entity.text.Text(centerX + 200f, y - 80f,
                ResourcesManager.getInstance().fontSmall, "✓", new TextOptions(HorizontalAlign.CENTER), vbo, DrawType.STATIC);
        adsCheckmark.setScale(1.2f);
        adsCheckmark.setColor(Color.YELLOW);
        adsCheckmark.setVisible(preferencesManager.getPersonalizedAdsAllowed());
        rect.attachChild(adsCheckmark);

        // Same invisible hit square as the data row, placed at the ads row's height.
        createCheckboxTouchArea(centerX + 200f, y - 80f, vbo, () -> invokePersonalizedAdsToggle());

    }

    private void attachDataDeletionUI(final VertexBufferObjectManager vbo, final float y) {
        // Adjust position based on regulation type
        PrivacyManager.PrivacyRegulationType regulation = ResourcesManager.getInstance().activity != null ?
                ResourcesManager.getInstance().activity.getPrivacyRegulationType() :
                PrivacyManager.PrivacyRegulationType.NONE;

        // Under NONE there are no toggles, so the link moves up to centerY + 100 (500). Otherwise
        // it goes 20 below the given y, so 370 - 20 = 350, just under the ads row at 440.
        float deletionY = (regulation == PrivacyManager.PrivacyRegulationType.NONE) ? centerY + 100f : y - 20f;
        // Data deletion request button
        final Entity deletionText = createCenteredTouchableText(
                centerX, deletionY,
                ResourcesManager.getInstance().activity != null ?
                        ResourcesManager.getInstance().activity.getString(R.string.data_deletion_request) : "Data Deletion Request",
                vbo, () -> requestDataDeletion());
        deletionText.setScale(0.8f);
        deletionText.setColor(Color.RED);

        // Back button
        final ButtonSprite backButton = createBackButton(vbo);
        rect.attachChild(backButton);
        this.registerTouchArea(backButton);

        // Runs last so the checkboxes, built with a placeholder grey, take their real colors from
        // preferences before the first frame.
        updateToggleAppearance();
    }

    /**
     * The text attaches and registers itself; callers only style it. The action runs only when
     * isActionDown() is true, but every event returns true, so the touch is never passed on.
     */
    private org.andengine.entity.text.Text createCenteredTouchableText(final float x, final float y, final String text,
                                                               final VertexBufferObjectManager vbo, final Runnable action) {
        final org.andengine.entity.text.Text textSprite = new org.andengine.entity.text.Text(x, y,
                ResourcesManager.getInstance().fontSmall, text, new TextOptions(HorizontalAlign.CENTER), vbo, DrawType.STATIC) {
            @Override
            public boolean onAreaTouched(final TouchEvent touchEvent, final float x, final float y) {
                if (touchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null) {
                        ResourcesManager.getInstance().bubble_sound.play();
                    }
                    action.run();
                }
                return true;
            }
        };
        rect.attachChild(textSprite);
        this.registerTouchArea(textSprite);
        return textSprite;
    }

    /**
     * Alpha 0 hides the square, but it still receives touches once registered. Like the touchable
     * text, it acts on the down event and consumes every event.
     */
    private void createCheckboxTouchArea(final float x, final float y, final VertexBufferObjectManager vbo, final Runnable action) {
        final Entity touchArea = new org.andengine.entity.primitive.Rectangle(x, y, 60f, 60f, vbo) {
            @Override
            public boolean onAreaTouched(final TouchEvent touchEvent, final float x, final float y) {
                if (touchEvent.isActionDown()) {
                    if (ResourcesManager.getInstance().bubble_sound != null) {
                        ResourcesManager.getInstance().bubble_sound.play();
                    }
                    action.run();
                }
                return true;
            }
        };
        touchArea.setAlpha(0);
        rect.attachChild(touchArea);
        this.registerTouchArea(touchArea);
    }

    /**
     * Redraws both toggles from preferences. Checked shows the mark on a light 0.9 grey box;
     * unchecked hides the mark on a 0.6 grey box. Each pair is skipped while its fields are null,
     * as under NONE.
     */
    private void updateToggleAppearance() {
        // Update data collection toggle
        if (dataCheckbox != null && dataCheckmark != null) {
            if (preferencesManager.getDataCollectionAllowed()) {
                dataCheckmark.setVisible(true);
                dataCheckbox.setColor(0.9f, 0.9f, 0.9f);
            } else {
                dataCheckmark.setVisible(false);
                dataCheckbox.setColor(0.6f, 0.6f, 0.6f);
            }
        }

        // Update personalized ads toggle
        if (adsCheckbox != null && adsCheckmark != null) {
            if (preferencesManager.getPersonalizedAdsAllowed()) {
                adsCheckmark.setVisible(true);
                adsCheckbox.setColor(0.9f, 0.9f, 0.9f);
            } else {
                adsCheckmark.setVisible(false);
                adsCheckbox.setColor(0.6f, 0.6f, 0.6f);
            }
        }
    }

    /**
     * Reads the stored value, writes its inverse, then redraws from storage, so the screen shows
     * what was saved. For example, a stored true becomes false and the checkmark hides.
     */
    private void invokeDataCollectionToggle() {
        boolean current = preferencesManager.getDataCollectionAllowed();
        preferencesManager.setDataCollectionAllowed(!current);
        updateToggleAppearance();
    }

    /**
     * Same read, invert and redraw cycle as the data toggle, applied to the personalized-ads
     * preference.
     */
    private void invokePersonalizedAdsToggle() {
        boolean current = preferencesManager.getPersonalizedAdsAllowed();
        preferencesManager.setPersonalizedAdsAllowed(!current);
        updateToggleAppearance();
    }

    private void requestDataDeletion() {
        // The dialog has to be built on the UI thread
        ResourcesManager.getInstance().activity.runOnUiThread(() -> invokeDeletionDialog());
    }

    /**
     * Static because it needs only the activity from ResourcesManager, not scene state. The title
     * is a fixed English string, while the message and button labels come from resources.
     */
    private static void invokeDeletionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ResourcesManager.getInstance().activity);
        builder.setTitle("Data Deletion Request");
        builder.setMessage(ResourcesManager.getInstance().activity.getString(R.string.data_deletion_dialog_message));

        builder.setPositiveButton(ResourcesManager.getInstance().activity.getString(R.string.contact_support),
                PrivacySettingsScene::invokeSendDeletionEmail);
        // With a null listener, Cancel only closes the dialog.
        builder.setNegativeButton(ResourcesManager.getInstance().activity.getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * These accessors exist because PrivacyManageButton and PrivacyBackButton are separate classes and these
     * fields are private.
     */
    public static boolean isFormLoading(PrivacySettingsScene scene) {
        return scene.isPrivacyFormLoading;
    }

    /**
     * This only ever sets the flag. Clearing it happens through showLoadingState(false), which
     * refreshConsentStatus calls.
     */
    public static void markFormLoading(PrivacySettingsScene scene) {
        scene.isPrivacyFormLoading = true;
    }

    public static MenuScene getMenuChildScene(PrivacySettingsScene scene) {
        return scene.menuChildScene;
    }

    public static MainMenuScene getParentScene(PrivacySettingsScene scene) {
        return scene.parentScene;
    }

    /**
     * Called from onManagedUpdate when the consent flags change. It ends by hiding the loading
     * overlay, so a change in consent state also clears the spinner.
     */
    public void refreshConsentStatus() {
        // Update UI based on current consent status
        updatePrivacyStatusDisplay();
        updateToggleAppearance();
        showLoadingState(false);
    }

    private void updatePrivacyStatusDisplay() {
        PrivacyManager.PrivacyRegulationType regulation = ResourcesManager.getInstance().activity != null ?
                ResourcesManager.getInstance().activity.getPrivacyRegulationType() :
                PrivacyManager.PrivacyRegulationType.NONE;

        Objects.toString(regulation);
    }

    /**
     * The flag changes at once on the calling thread, but the view change is posted to the UI
     * thread and happens later. If the overlay has not been built yet, only the flag changes.
     */
    public void showLoadingState(final boolean loading) {
        // Show/hide Android progress bar
        if (progressContainer != null && ResourcesManager.getInstance().activity != null) {
            ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invokeLoadingVisibility(loading);
                }
            });
        }

        isPrivacyFormLoading = loading;
        Objects.toString(ResourcesManager.getInstance().activity != null ?
                ResourcesManager.getInstance().activity.getPrivacyRegulationType() :
                PrivacyManager.PrivacyRegulationType.NONE);
    }

    /**
     * Does nothing without an activity; otherwise invokeProgressBarSetup builds the views later on
     * the UI thread.
     */
    private void createAndroidProgressBar() {
        if (ResourcesManager.getInstance().activity != null) {
            ResourcesManager.getInstance().activity.runOnUiThread(() -> invokeProgressBarSetup());
        }
    }

    /**
     * Runs every frame. For example, if consent goes from false to true, this frame calls
     * refreshConsentStatus once and stores true, so the following frames see no difference and do
     * nothing.
     */
    @Override
    public void onManagedUpdate(final float secondsElapsed) {
        super.onManagedUpdate(secondsElapsed);
        // Refresh the UI when the consent status changes
        boolean currentConsent = preferencesManager.getConsentObtained();
        boolean currentDeclined = preferencesManager.getHasDeclined();

        if (currentConsent != lastConsentState || currentDeclined != lastDeclinedState) {
            refreshConsentStatus();
            lastConsentState = currentConsent;
            lastDeclinedState = currentDeclined;
        }
    }

    /**
     * Uses tile 0 of the cancel button region at a fixed y of 240, scaled to 0.6. The button
     * receives this scene so its own code can act on it.
     */
    private ButtonSprite createBackButton(final VertexBufferObjectManager vbo) {
        final PrivacyBackButton backButton = new PrivacyBackButton(this,
                centerX, 240f,
                ResourcesManager.getInstance().cancel_button_region.getTextureRegion(0), vbo);
        backButton.setScale(0.6f);
        return backButton;
    }

    /**
     * Runs on the UI thread. GONE removes the overlay from layout, so it neither shows nor takes
     * touches while hidden.
     */
    private void invokeLoadingVisibility(final boolean loading) {
        progressContainer.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a full-screen dim layer over the activity's content view, holding a white card with a
     * spinner and text; it stays hidden until showLoadingState(true). Without a content view
     * nothing is built and the fields keep their previous values.
     */
    private void invokeProgressBarSetup() {
        // Add progress bar to Android UI
        final ViewGroup contentView = (ViewGroup) ResourcesManager.getInstance().activity.findViewById(android.R.id.content);
        if (contentView != null) {
            // Create a semi-transparent overlay container
            progressContainer = new RelativeLayout(ResourcesManager.getInstance().activity);
            final RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            progressContainer.setLayoutParams(containerParams);
            progressContainer.setVisibility(View.GONE);
            progressContainer.setBackgroundColor(0x80000000); // Semi-transparent black

            // Create inner container for progress bar and text
            final LinearLayout innerContainer = createInnerContainer();

            // Create Android progress bar
            androidProgressBar = new ProgressBar(ResourcesManager.getInstance().activity);
            androidProgressBar.setIndeterminate(true);

            // The size is 48 times the screen density, so at density 2.0 the spinner is 96 by 96
            // pixels with a 32-pixel gap below it.
            final LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
                    (int)(48 * ResourcesManager.getInstance().activity.getResources().getDisplayMetrics().density),
                    (int)(48 * ResourcesManager.getInstance().activity.getResources().getDisplayMetrics().density));
            progressBarParams.gravity = Gravity.CENTER_HORIZONTAL;
            progressBarParams.bottomMargin = (int)(16 * ResourcesManager.getInstance().activity.getResources().getDisplayMetrics().density);
            androidProgressBar.setLayoutParams(progressBarParams);

            // Create loading text
            loadingText = new TextView(ResourcesManager.getInstance().activity);
            loadingText.setText(ResourcesManager.getInstance().activity != null ? ResourcesManager.getInstance().activity.getString(R.string.loading_privacy_settings) : "Loading privacy settings...");
            loadingText.setTextColor(0xFF333333);
            // With the one-argument setTextSize, the value is in scaled pixels.
            loadingText.setTextSize(16);
            loadingText.setGravity(Gravity.CENTER);
            loadingText.setTypeface(null, android.graphics.Typeface.NORMAL);

            final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER_HORIZONTAL;
            loadingText.setLayoutParams(textParams);

            // Only add views if they don't already have parents
            try {
                // Inner views go into the card first, the card into the container next, and the
                // container joins the content view last, so the tree is complete before it becomes
                // part of the window.
                if (androidProgressBar.getParent() == null) {
                    innerContainer.addView(androidProgressBar);
                }
                if (loadingText.getParent() == null) {
                    innerContainer.addView(loadingText);
                }
                if (innerContainer.getParent() == null) {
                    progressContainer.addView(innerContainer);
                }
                if (progressContainer.getParent() == null) {
                    contentView.addView(progressContainer);
                }
            } catch (final IllegalArgumentException e) {
                // View already has a parent - this is expected and safe to ignore
                e.getMessage();
            }
        }
    }

    /**
     * A white rounded card, centered in the full-screen container by CENTER_IN_PARENT. Its corner
     * radius, stroke and padding are raw pixels, not scaled by density.
     */
    private LinearLayout createInnerContainer() {
        final LinearLayout innerContainer = new LinearLayout(ResourcesManager.getInstance().activity);
        innerContainer.setOrientation(LinearLayout.VERTICAL);
        innerContainer.setGravity(Gravity.CENTER);

        final RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        innerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        innerContainer.setLayoutParams(innerParams);

        // Set background
        final GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(24f);
        background.setStroke(2, 0xFFE0E0E0);
        innerContainer.setBackground(background);

        // Add padding
        innerContainer.setPadding(60, 40, 60, 40);

        return innerContainer;
    }

    /**
     * Opens an email app to request the deletion of the user's data.
     */
    private static void invokeSendDeletionEmail(DialogInterface dialog, int which) {
        // ACTION_SENDTO with a mailto URI limits the matching apps to ones that handle email; the
        // subject and body come from string resources.
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:privacy@gamestudio.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, ResourcesManager.getInstance().activity.getString(R.string.data_deletion_email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, ResourcesManager.getInstance().activity.getString(R.string.data_deletion_email_body));

        // If no app handles the intent, the exception is caught and the tap simply does nothing,
        // with no message shown to the user.
        try {
            ResourcesManager.getInstance().activity.startActivity(emailIntent);
        } catch (final ActivityNotFoundException e) {
            // No email app available
        }
    }

}
