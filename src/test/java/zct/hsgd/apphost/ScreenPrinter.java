/*
 * Builds a plain-text picture of whatever an AppHost is showing, so a test can print or compare
 * one screen as a string. print sets the order: activity and fragment class names, the title bar
 * text, a shown dialog's view tree, the posted notifications, the activity window's view tree, and
 * last a shown popup's tree. views walks each tree depth-first and writes one indented line per
 * view it reports. notifications reads Robolectric's record of posted notifications. Nothing is
 * shared between calls except the StringBuilder passed down.
 */
package zct.hsgd.apphost;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * What the screen shows, as text: the activity and fragment, the title, a shown dialog, the
 * status bar notifications, each shown view's id name with its text or hint, then a shown popup's.
 */
public class ScreenPrinter {
    /** Containers of the window and of every screen, left out of the print. */
    private static final java.util.Set<String> FRAME_IDS = new java.util.HashSet<>(java.util.Arrays.asList(
            "action_bar_root", "content", "component_fragment_container", "component_title_bar",
            "component_fragment_content"));

    public static String print(AppHost host) {
        StringBuilder sb = new StringBuilder();
        Activity activity = host.activity();
        // With no activity the method returns at once. No fragment, dialog, notification or popup
        // is reported, even if one exists.
        if (activity == null) {
            return "(the app is closed)\n";
        }
        sb.append("activity: ").append(activity.getClass().getName()).append('\n');
        Fragment fragment = host.fragment();
        if (fragment != null) {
            sb.append("fragment: ").append(fragment.getClass().getName()).append('\n');
        }
        // The title is found by id name through host.view. The line is left out when the view is
        // missing or is not a TextView.
        View title = host.view("title_bar_title");
        if (title instanceof TextView) {
            sb.append("title: ").append(((TextView) title).getText()).append('\n');
        }
        Dialog dialog = host.shownDialog();
        if (dialog != null) {
            sb.append("dialog:\n");
            // The dialog's tree is printed before the activity's, so its lines come ahead of the
            // "views:" section.
            views(dialog.getWindow().getDecorView(), sb);
        }
        // The section header is written only when at least one notification is up, so an empty
        // list adds nothing to the output.
        notifications(sb);
        sb.append("views:\n");
        views(activity.getWindow().getDecorView(), sb);
        android.widget.PopupWindow popup = host.shownPopup();
        if (popup != null) {
            sb.append("popup:\n");
            views(popup.getContentView(), sb);
        }
        return sb.toString();
    }

    /** The status bar notifications that are up, "title: text" each. */
    private static void notifications(StringBuilder sb) {
        android.app.NotificationManager manager = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Shadows.shadowOf gives the Robolectric shadow of the manager, whose getAllNotifications
        // lists what the app has posted through it.
        java.util.List<android.app.Notification> shown = org.robolectric.Shadows.shadowOf(manager).getAllNotifications();
        if (!shown.isEmpty()) {
            sb.append("notifications:\n");
            for (android.app.Notification n : shown) {
                // A notification with no title or text prints "null" in that place, because
                // StringBuilder.append writes "null" for a null CharSequence.
                sb.append("  ").append(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)).append(": ")
                        .append(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append('\n');
            }
        }
    }

    private static void views(View view, StringBuilder sb) {
        // isShown is false when this view or any ancestor is not visible. Returning here also
        // skips every child, so a hidden container hides its whole subtree from the print.
        if (!view.isShown()) {
            return;
        }
        String id = AppHost.idName(view);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            boolean hasText = text != null && text.length() > 0;
            if (id != null || hasText) {
                sb.append("  ").append(id == null ? "-" : id).append(": ");
                if (hasText) {
                    sb.append('"').append(text).append('"');
                } else if (tv.getHint() != null) {
                    sb.append("hint \"").append(tv.getHint()).append('"');
                }
                if (view instanceof CompoundButton) {
                    sb.append(((CompoundButton) view).isChecked() ? " [checked]" : " [unchecked]");
                }
                if (!view.isEnabled()) {
                    sb.append(" [disabled]");
                }
                sb.append('\n');
            }
        } else if (id != null && !FRAME_IDS.contains(id)) {
            sb.append("  ").append(id).append(" (").append(view.getClass().getSimpleName()).append(")");
            if (!view.isEnabled()) {
                sb.append(" [disabled]");
            }
            sb.append('\n');
        }
        // This check is independent of the branches above. A clickable view with a String tag gets
        // its own "tag" line, even when it was already printed by id.
        if (view.getTag() instanceof String && view.isClickable()) {
            sb.append("  tag ").append(view.getTag()).append(" (").append(view.getClass().getSimpleName()).append(")\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order and each subtree is finished before the next
            // sibling starts, so lines follow the layout's nesting.
            for (int i = 0; i < group.getChildCount(); i++) {
                views(group.getChildAt(i), sb);
            }
        }
    }
}
