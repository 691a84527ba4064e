/*
 * Tests the product screens. It checks the features page text and its home button, and the
 * ProductsActivity gallery, which loads pictures through Universal Image Loader and keeps its page
 * across recreation. It also checks MyFragmentAdapter's four image pages. Pictures are compared by
 * their centre pixel colour against the drawable resources, because loaded bitmaps are new
 * objects.
 */
package com.telsalio.smartcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsalio.smartcontroller.view.MyFragmentAdapter;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The features page, the product gallery and MyFragmentAdapter's pages. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

	/**
	 * ImageLoader is a process-wide singleton, so it is torn down after any test that started it.
	 */
	@After
	public void stopImageLoader() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	@Test
	public void featuresPageShowsTextAndHomeCloses() {
		ProductFunctionsActivity features = Robolectric.buildActivity(ProductFunctionsActivity.class).setup().get();
		assertEquals(features.getString(R.string.features), features.getTitle().toString());
		// The features text is found by position: the first child of the content frame is the
		// scroll container, and its first child is the text.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) features.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(features.getString(R.string.features_detail), ((TextView) scroll.getChildAt(0)).getText().toString());
		shadowOf(features).clickMenuItem(android.R.id.home);
		assertTrue(features.isFinishing());
	}

	/**
	 * Reads the middle pixel. A ClassCastException here means the drawable is not a bitmap.
	 */
	private static int centre(Drawable drawable) {
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static int centre(int product) {
		return centre(RuntimeEnvironment.getApplication().getResources().getDrawable(product));
	}

	/** The picture on the page at this position, once it is set. */
	private static Drawable picture(ViewPager pager, int position) throws InterruptedException {
		// Jumps without smooth scrolling, then polls up to 200 times, sleeping 20 ms and running
		// 50 ms of looper time, until the page whose left edge equals position times the pager
		// width holds a BitmapDrawable. For example, position 2 on a 480 px pager is the page at
		// left 960.
		pager.setCurrentItem(position, false);
		for (int i = 0; i < 200; i++) {
			Thread.sleep(20); // Universal Image Loader decodes on its own threads
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			for (int c = 0; c < pager.getChildCount(); c++) {
				View page = pager.getChildAt(c);
				ImageView image = (ImageView) page.findViewById(R.id.image);
				if (page.getLeft() == position * pager.getWidth() && image.getDrawable() instanceof BitmapDrawable) {
					return image.getDrawable();
				}
			}
		}
		throw new AssertionError("no picture on page " + position);
	}

	@Test
	public void galleryLoadsEachProductAndKeepsPage() throws Exception {
		ActivityController<ProductsActivity> controller = Robolectric.buildActivity(ProductsActivity.class).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		assertEquals(centre(R.drawable.product_01), centre(picture(pager, 0)));
		assertEquals(centre(R.drawable.product_03), centre(picture(pager, 2)));
		// After recreate, the pager must come back on page 2 rather than page 0.
		controller.recreate();
		assertEquals(2, ((ViewPager) controller.get().findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void fragmentAdapterPagesShowTheProducts() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The pager needs an id before the adapter adds page fragments, because those fragments
		// are placed into the container with that id.
		ViewPager pager = new ViewPager(activity);
		pager.setId(R.id.pager);
		activity.setContentView(pager);
		pager.setAdapter(new MyFragmentAdapter(activity.getSupportFragmentManager()));
		// Four pages, with product_01 expected first and product_04 last.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(centre(R.drawable.product_01), centre(picture(pager, 0)));
		assertEquals(centre(R.drawable.product_04), centre(picture(pager, 3)));
	}
}
