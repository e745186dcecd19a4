/*
 * Static one-line helpers that each build a platform object or forward a single getter or setter
 * call to the receiver passed in, returning the result unchanged. They hold no state and need no
 * particular call order.
 */
package androidx.tracing;

import android.app.Notification;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.session.MediaSessionManager;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import dalvik.system.DelegateLastClassLoader;

import java.util.Map;

/** Outlined calls to platform APIs that are only available on newer API levels. */
public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static Notification.DecoratedMediaCustomViewStyle createDecoratedMediaCustomViewStyle() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    public static WindowInsets getDrawerRootWindowInsets(DrawerLayout drawerLayout) {
        return drawerLayout.getRootWindowInsets();
    }

    /**
     * The raw map goes straight to the platform constructor, which expects regions in view
     * coordinates mapped to the views that receive their touches.
     */
    public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    /**
     * The returned loader tries its own dexPath before the given parent loader, the reverse of the
     * usual parent-first lookup.
     */
    public static DelegateLastClassLoader createDelegateLastClassLoader(String dexPath, ClassLoader classLoader) {
        return new DelegateLastClassLoader(dexPath, classLoader);
    }

    /**
     * The body is empty, so a call has no effect.
     */
    public static void noOp() {
    }

    /**
     * A cluster is a group that keyboard cluster-navigation keys move focus into or out of as a
     * unit.
     */
    public static void setAppBarKeyboardNavigationCluster(AppBarLayout appBarLayout, boolean cluster) {
        appBarLayout.setKeyboardNavigationCluster(cluster);
    }

    /**
     * The ambient and spot shadow colors are set separately, each as an ARGB color int.
     */
    public static void setBottomAppBarAmbientShadowColor(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineAmbientShadowColor(color);
    }

    public static void setBottomAppBarSpotShadowColor(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineSpotShadowColor(color);
    }

    /**
     * The array reference is stored as is, so later changes to the caller's array show through the
     * editor info.
     */
    public static void setEditorContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        editorInfo.contentMimeTypes = mimeTypes;
    }

    /**
     * All six arguments are forwarded unchanged so the view can keep its styleable attribute data
     * for inspection.
     */
    public static void saveViewPagerAttributeData(ViewPager2 viewPager2, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    public static void saveRecyclerViewAttributeData(RecyclerView recyclerView, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        recyclerView.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }

    /**
     * Identifies a remote media controller by package name, process id and user id.
     */
    public static MediaSessionManager.RemoteUserInfo createRemoteUserInfo(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }
}
