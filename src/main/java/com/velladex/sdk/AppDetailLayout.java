package com.velladex.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;

public final class AppDetailLayout extends RelativeLayout {

	/** 标题栏背景图片名称 */
	private static String TITLE_BG_IMAGE = "velladex_appdetail_title_bg.png";

	/** 安全认证栏Logo图片名称 */
	private static String LOGO_IMAGE = "velladex_btn_360_logo.png";

	/** 底部栏按钮背景图片名称 */
	private static String BUTTON_BG_IMAGE = "velladex_appdetail_bottonbtn.png";

	/** 顶部边栏唯一视图ID */
	private static int VIEW_ID_TOP = 585468234;

	/** 底部边栏唯一视图ID */
	private static int VIEW_ID_BOTTOM = 896532691;

	private Context context = null;
	private int width = 0;
	private int height = 0;
	/**
	 * Horizontal factor from the 480-pixel design width to the real width; every horizontal size
	 * and every text size is multiplied by it.
	 */
	private float scaleX = 0;
	private float scaleY = 0;
	/**
	 * Divisor applied to every text size after scaling.
	 */
	private float textScale = 0;
	private LinearLayout titleBar = null;
	private ScrollView scrollView = null;
	private LinearLayout bottomBar = null;
	private ImageView iconView = null;
	private LinearLayout infoContainer = null;
	private TextView nameText = null;
	private TextView versionText = null;
	private TextView sizeText = null;
	private LinearLayout contentContainer = null;
	private TextView bodyText = null;
	private DividerView dividerView = null;
	private TextView securityHeader = null;
	private TextView copyrightHeader = null;
	private TextView copyrightText = null;
	private RelativeLayout logoBar = null;
	private Button logoButton = null;
	private Button downloadButton = null;
	private Button skipButton = null;

	/**
	 * width and height are the target pixel size of the page, and textScale divides every scaled
	 * text size. All child views are created and attached here, so the getters return non-null
	 * views once construction ends.
	 */
	public AppDetailLayout(Context context, int width, int height,
			float textScale) {
		super(context);
		this.context = context;
		this.width = width;
		this.height = height;
		this.textScale = textScale;
		// Example: width 720 gives scaleX 1.5, and height 1280 gives scaleY 1.6, so the 76-unit
		// title bar becomes (int)(76 × 1.6) = 121 pixels.
		this.scaleX = this.width / 480f;
		this.scaleY = this.height / 800f;

		// 标题栏
		titleBar = new LinearLayout(AppDetailLayout.this.context);
		// 中间内容的滚动体
		scrollView = new ScrollView(AppDetailLayout.this.context);
		// 底部横栏
		bottomBar = new LinearLayout(AppDetailLayout.this.context);

		// The ids have to be on these views because the scroll view's RelativeLayout rules below
		// look them up when the page is laid out.
		titleBar.setId(VIEW_ID_TOP);
		bottomBar.setId(VIEW_ID_BOTTOM);

		// Casting to int truncates: with scaleY 0.9 the bar is (int)68.4 = 68 pixels tall.
		LayoutParams layoutParamForTitlebar = new LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (76 * scaleY));
		layoutParamForTitlebar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleBar.setLayoutParams(layoutParamForTitlebar);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		// If the asset cannot be loaded, getDrawable returns null and the bar has no background
		// image.
		titleBar.setBackgroundDrawable(getDrawable(TITLE_BG_IMAGE));
		titleBar.setPadding((int) (3 * scaleX), (int) (2 * scaleY),
				(int) (3 * scaleX), (int) (2 * scaleY));
		iconView = new ImageView(AppDetailLayout.this.context);
		LayoutParams layoutParamForIcon = new LayoutParams(
				(int) (70 * scaleX), (int) (70 * scaleY));
		iconView.setLayoutParams(layoutParamForIcon);
		infoContainer = new LinearLayout(AppDetailLayout.this.context);
		LinearLayout.LayoutParams layoutParamForInfoContainer = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		infoContainer.setLayoutParams(layoutParamForInfoContainer);
		infoContainer.setPadding((int) (6 * scaleX), (int) (1 * scaleY),
				(int) (1 * scaleX), (int) (6 * scaleY));
		infoContainer.setOrientation(LinearLayout.VERTICAL);
		nameText = new TextView(AppDetailLayout.this.context);
		// The name, version and size texts fill the info column and share its height according to
		// their layout weights.
		LinearLayout.LayoutParams layoutParamForNameText = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		nameText.setLayoutParams(layoutParamForNameText);
		nameText.setTextColor(Color.YELLOW);
		// setTextSize(float) uses scaled pixels; with scaleX 1.5 and textScale 1.5 the name ends
		// up at 19 × 1.5 / 1.5 = 19.
		nameText.setTextSize(19 * scaleX
				/ textScale);
		versionText = new TextView(AppDetailLayout.this.context);
		LinearLayout.LayoutParams layoutParamForVersionText = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.2f);
		versionText.setLayoutParams(layoutParamForVersionText);
		versionText.setTextColor(Color.WHITE);
		versionText.setTextSize(15 * scaleX
				/ textScale);
		sizeText = new TextView(AppDetailLayout.this.context);
		LinearLayout.LayoutParams layoutParamForSizeText = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.2f);
		sizeText.setLayoutParams(layoutParamForSizeText);
		sizeText.setTextColor(Color.WHITE);
		sizeText.setTextSize(15 * scaleX
				/ textScale);
		infoContainer.addView(nameText);
		infoContainer.addView(versionText);
		infoContainer.addView(sizeText);
		titleBar.addView(iconView);
		titleBar.addView(infoContainer);
		// The two rules fit the scroll view between the title bar and the bottom bar, so the
		// middle content scrolls when it is taller than the gap.
		LayoutParams layoutParamForScrollView = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParamForScrollView.addRule(RelativeLayout.BELOW, VIEW_ID_TOP);
		layoutParamForScrollView.addRule(RelativeLayout.ABOVE, VIEW_ID_BOTTOM);
		scrollView.setLayoutParams(layoutParamForScrollView);
		// The scrollbar is drawn over the content inside the padding and takes no extra space.
		scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		contentContainer = new LinearLayout(AppDetailLayout.this.context);
		LinearLayout.LayoutParams layoutParamForContentContainer = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentContainer.setLayoutParams(layoutParamForContentContainer);
		contentContainer.setOrientation(LinearLayout.VERTICAL);
		bodyText = new TextView(AppDetailLayout.this.context);
		LayoutParams layoutParamForBodyText = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bodyText.setLayoutParams(layoutParamForBodyText);
		bodyText.setPadding((int) (5 * scaleX), (int) (3 * scaleY),
				(int) (5 * scaleX), (int) (5 * scaleY));
		bodyText.setBackgroundColor(Color.WHITE);
		bodyText.setTextColor(Color.BLACK);
		bodyText.setTextSize(20 * scaleX
				/ textScale);
		// Black strip between the body text and the security section; its height is left to
		// DividerView.
		dividerView = new DividerView(AppDetailLayout.this.context);
		LayoutParams layoutParamForDividerView = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dividerView.setLayoutParams(layoutParamForDividerView);
		dividerView.setBackgroundColor(Color.BLACK);
		securityHeader = new TextView(AppDetailLayout.this.context);
		LayoutParams layoutParamForSecurityHeader = new LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (28 * scaleY));
		securityHeader.setLayoutParams(layoutParamForSecurityHeader);
		securityHeader.setGravity(Gravity.CENTER_VERTICAL);
		securityHeader.setBackgroundDrawable(getDrawable(TITLE_BG_IMAGE));
		securityHeader.setTextColor(Color.WHITE);
		securityHeader.setTextSize(15 * scaleX
				/ textScale);
		securityHeader.setText("安全认证");
		logoBar = new RelativeLayout(AppDetailLayout.this.context);
		LayoutParams layoutParamForLogoBar = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		logoBar.setLayoutParams(layoutParamForLogoBar);
		logoBar.setBackgroundColor(Color.WHITE);
		logoButton = new Button(AppDetailLayout.this.context);
		// The logo is 160×60 design units, centered horizontally in the white logo bar.
		LayoutParams layoutParamForLogoButton = new LayoutParams((int) (160 * scaleX),
				(int) (60 * scaleY));
		layoutParamForLogoButton.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		logoButton.setLayoutParams(layoutParamForLogoButton);
		logoButton.setBackgroundDrawable(getDrawable(LOGO_IMAGE));
		logoBar.addView(logoButton);
		copyrightHeader = new TextView(AppDetailLayout.this.context);
		LayoutParams layoutParamForCopyrightHeader = new LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (28 * scaleY));
		copyrightHeader.setLayoutParams(layoutParamForCopyrightHeader);
		copyrightHeader.setGravity(Gravity.CENTER_VERTICAL);
		copyrightHeader.setBackgroundDrawable(getDrawable(TITLE_BG_IMAGE));
		copyrightHeader.setTextColor(Color.WHITE);
		copyrightHeader.setTextSize(15 * scaleX
				/ textScale);
		copyrightHeader.setText("版权声明");
		copyrightText = new TextView(AppDetailLayout.this.context);
		LayoutParams layoutParamForCopyrightText = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		copyrightText.setLayoutParams(layoutParamForCopyrightText);
		copyrightText.setBackgroundColor(Color.WHITE);
		copyrightText.setTextColor(Color.BLACK);
		copyrightText.setTextSize(18 * scaleX
				/ textScale);
		copyrightText.setGravity(Gravity.CENTER);
		contentContainer.addView(bodyText);
		contentContainer.addView(dividerView);
		contentContainer.addView(securityHeader);
		contentContainer.addView(logoBar);
		contentContainer.addView(copyrightHeader);
		contentContainer.addView(copyrightText);
		scrollView.addView(contentContainer);
		// The bottom bar is 60 design units tall and pinned to the bottom; the scroll view's ABOVE
		// rule ends at its top.
		LayoutParams layoutParamForBottombar = new LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (60 * scaleY));
		layoutParamForBottombar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomBar.setLayoutParams(layoutParamForBottombar);
		bottomBar.setOrientation(LinearLayout.HORIZONTAL);
		bottomBar.setBackgroundColor(Color.WHITE);
		bottomBar.setPadding((int) (1 * scaleX), (int) (2 * scaleY),
				(int) (1 * scaleX), (int) (2 * scaleY));
		downloadButton = new Button(AppDetailLayout.this.context);
		// The download and skip buttons both have weight 1, so they split the bottom bar into
		// equal halves.
		LinearLayout.LayoutParams layoutParamForDownloadButton = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		downloadButton.setLayoutParams(layoutParamForDownloadButton);
		downloadButton.setBackgroundDrawable(getDrawable(BUTTON_BG_IMAGE));
		downloadButton.setTextColor(Color.WHITE);
		downloadButton.setTextSize(20 * scaleX
				/ textScale);
		downloadButton.setText("免费下载");
		skipButton = new Button(AppDetailLayout.this.context);
		LinearLayout.LayoutParams layoutParamForSkipButton = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		skipButton.setLayoutParams(layoutParamForSkipButton);
		skipButton.setBackgroundDrawable(getDrawable(BUTTON_BG_IMAGE));
		skipButton.setTextColor(Color.WHITE);
		skipButton.setTextSize(20 * scaleX
				/ textScale);
		skipButton.setText("暂不体验");
		bottomBar.addView(downloadButton);
		bottomBar.addView(skipButton);
		// The page fills its parent, with padding of 15, 10, 10 and 15 design units on the left,
		// top, right and bottom.
		LayoutParams layoutParamForApp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParamForApp);
		this.setPadding((int) (15 * scaleX), (int) (10 * scaleY),
				(int) (10 * scaleX), (int) (15 * scaleY));

		// Children are added only after all their rules and ids are set; RelativeLayout places
		// them by those rules, not by the order they are added.
		this.addView(titleBar);
		this.addView(scrollView);
		this.addView(bottomBar);
	}

	/**
	 * Opens the named file from the assets, decodes it into a BitmapDrawable, and closes the
	 * stream. On any exception it prints the stack trace and returns null.
	 */
	private Drawable getDrawable(String resName) {
		AssetManager as = getResources().getAssets();
		BitmapDrawable bitmapDrawable = null;
		try {
			InputStream inputStream = as.open(resName);
			bitmapDrawable = new BitmapDrawable(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmapDrawable;
	}

	/**
	 * Returns the logo button built in the constructor so the caller can attach a click listener.
	 */
	public final Button getLogoButton() {
		return logoButton;
	}

	public final ImageView getIconView() {
		return iconView;
	}

	public final TextView getNameText() {
		return nameText;
	}

	public final DividerView getDividerView() {
		return dividerView;
	}

	/**
	 * Returns the download button; this class sets no click handling on it.
	 */
	public final Button getDownloadButton() {
		return downloadButton;
	}

	public final TextView getVersionText() {
		return versionText;
	}

	public final Button getSkipButton() {
		return skipButton;
	}

	public final TextView getSizeText() {
		return sizeText;
	}

	/**
	 * Returns the body text view, which starts with no text.
	 */
	public final TextView getBodyText() {
		return bodyText;
	}

	public final TextView getCopyrightText() {
		return copyrightText;
	}

}
