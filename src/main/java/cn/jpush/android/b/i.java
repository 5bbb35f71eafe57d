/*
 * Holds four static values that start at -1 and fills them lazily from the system's default
 * notification layout. a(Context) builds a throwaway notification and takes its content
 * RemoteViews. It then turns those views into a real view tree, first by inflating the layout id
 * and, if a or b is still -1 afterwards, by RemoteViews.apply into a FrameLayout. Each tree is
 * walked depth-first by the private helper, which hands every view to a visitor object. The
 * getters only read the static fields, so they return -1 while nothing has stored a value.
 */
package cn.jpush.android.b;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

public final class i {
  /**
   * Sentinel -1 means not yet known; a(Context) only does its work while a or b is still -1.
   */
  static int a = -1;
  static int b = -1;

  static float c = -1.0F;
  static float d = -1.0F;

  public static int a() {
    return a;
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
  public static void a(Context context) {
    try {
      // Makes repeated calls cheap: once neither a nor b is -1, the method does nothing.
      if (a == -1 || b == -1) {

        // 方法一：按 layoutId 直接 inflate 通知布局
        try {
          // The placeholder strings only fill the template so a standard layout is produced;
          // nothing here reads them back.
          Notification.Builder builder = new Notification.Builder(context);
          builder.setContentTitle("title");
          builder.setContentText("content");
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setSubText("subtext");
          }
          Notification notification;
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
          } else {
            notification = builder.getNotification();
          }
          RemoteViews remoteViews;

          // From API 24 a built notification's contentView is not filled in for standard
          // templates, so the template view is asked for directly with createContentView.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            remoteViews = builder.createContentView();
          } else {
            remoteViews = notification.contentView;
          }
          int layoutId = remoteViews.getLayoutId();
          LayoutInflater layoutInflater = LayoutInflater.from(context);
          // Inflating with a null parent gives a detached tree that is never attached to a window,
          // only walked.
          ViewGroup contentView = (ViewGroup) layoutInflater.inflate(layoutId, null);
          a(contentView, new k());
        } catch (Throwable e) {
          // ignore
        }

        // 方法二：通过 RemoteViews.apply 生成视图
        if (a == -1 || b == -1) {
          // Reached only when the first attempt left a or b at -1, which includes when it threw,
          // since that exception is swallowed; this builder has no subtext.
          Notification.Builder builder = new Notification.Builder(context);
          builder.setContentTitle("title");
          builder.setContentText("content");
          Notification notification;
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
          } else {
            notification = builder.getNotification();
          }
          try {
            RemoteViews remoteViews;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              remoteViews = builder.createContentView();
            } else {
              remoteViews = notification.contentView;
            }
            // apply inflates and binds the RemoteViews with a throwaway FrameLayout as parent; a
            // failed cast to ViewGroup is swallowed by the catch below.
            View contentView = remoteViews.apply(context, new FrameLayout(context));
            a((ViewGroup) contentView, new j());
          } catch (Throwable e) {
            // ignore
          }
        }
      }
    } catch (Exception e) {
      // ignore
    }
  }

  // 对 view 及其所有子 view 依次调用 v
  private static void a(View view, l v) {
      // Pre-order walk: the visitor sees a parent before its children, and a null view or visitor
      // ends that branch without error.
      if (view != null && v != null) {
          v.a(view);
          if (view instanceof ViewGroup) {
              ViewGroup group = (ViewGroup) view;
              for (int i = 0; i < group.getChildCount(); i++)
                  a(group.getChildAt(i), v);
          }
      }
  }

  public static int b() {
    return b;
  }

  /**
   * Returns field d; -1.0F means no value has been stored.
   */
  public static float c() {
    return d;
  }
}
