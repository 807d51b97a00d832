package zct.hsgd.apphost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Starts the app from its launcher activity and works it from a file of steps (system property
 * "steps"), printing the screen after each step. Steps, one a line ('#' starts a comment):
 * type ID TEXT, click ID, clicktext TEXT, clicktag TAG, back, start CLASS KEY=VALUE...,
 * typesms ID PHONE, wait, print, scroll ID, enter ID, longclick ID, longclicktext TEXT, later SECONDS,
 * allow, deny, photo FILE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxPackageManager.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        List<String> steps = Files.readAllLines(Paths.get(System.getProperty("steps")), StandardCharsets.UTF_8);
        AppHost host = AppHost.launch();
        show("start", host);
        for (String line : steps) {
            String step = line.trim();
            if (step.isEmpty() || step.startsWith("#")) {
                continue;
            }
            // At most three fields, so the third keeps its inner spaces: "type et_pwd a b c" gives
            // "type", "et_pwd" and "a b c"; start splits that third field again into its KEY=VALUE
            // pairs.
            String[] parts = step.split("\\s+", 3);
            try {
                perform(host, step, parts);
            } catch (RuntimeException e) {
                System.out.print("\n== " + step + "\nstep failed: " + e.getMessage() + "\n");
                continue;
            }
            show(step, host);
        }
    }

    private static void perform(AppHost host, String step, String[] parts) {
        switch (parts[0]) {
            case "type":
                // A type step with no text types the empty string.
                host.type(parts[1], parts.length > 2 ? parts[2] : "");
                break;
            case "click":
                host.click(parts[1]);
                break;
            case "clicktag":
                host.clickTag(parts[1]);
                break;
            case "clicktext":
                // Takes the whole rest of the line rather than parts[1], so text with spaces stays
                // whole; longclicktext does the same.
                host.clickText(step.substring("clicktext".length()).trim());
                break;
            case "back":
                host.back();
                break;
            case "typesms":
                host.type(parts[1], lastSmsCode(parts[2]));
                break;
            case "start":
                host.startActivity(parts[1], parts.length > 2 ? parts[2].split("\\s+") : new String[0]);
                break;
            case "scroll":
                host.scroll(parts[1]);
                break;
            case "enter":
                host.enter(parts[1]);
                break;
            case "longclick":
                host.longClick(parts[1]);
                break;
            case "longclicktext":
                host.longClickText(step.substring("longclicktext".length()).trim());
                break;
            case "later":
                host.later(Integer.parseInt(parts[1]));
                break;
            case "allow":
            case "deny":
                // One call for both steps; the flag is true only for allow.
                host.answerPermissions(parts[0].equals("allow"));
                break;
            case "photo":
                // a path from the steps file's folder
                try {
                    host.photo(Paths.get(System.getProperty("steps")).getParent().resolve(step.substring("photo".length()).trim()).toFile());
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
                break;
            case "wait":
            case "print":
                // Both only let the app settle; the screen is printed by show after every step
                // that succeeds.
                host.settle();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /**
     * The last SMS code that the stand-in server's log (run.sh's stubs/server/target/server.log)
     * shows sent to the phone.
     */
    private static String lastSmsCode(String phone) {
        String prefix = "SMS code for " + phone + ": ";
        String code = null;
        try {
            // The path is relative to the working directory; every matching line overwrites the
            // code, so the last code sent wins.
            for (String line : Files.readAllLines(Paths.get("../stubs/server/target/server.log"), StandardCharsets.UTF_8)) {
                int at = line.indexOf(prefix);
                if (at >= 0) {
                    code = line.substring(at + prefix.length()).trim();
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("no server log: " + e.getMessage());
        }
        // No log line named this phone.
        if (code == null) {
            throw new IllegalStateException("no SMS code sent to " + phone);
        }
        return code;
    }

    private static void show(String step, AppHost host) {
        StringBuilder sb = new StringBuilder("\n== ").append(step).append('\n');
        // The dump is ordered as the toast first, then what the app sent outside, then the screen.
        String toast = host.newToast();
        if (toast != null) {
            sb.append("toast: ").append(toast).append('\n');
        }
        for (String outside : host.outside()) {
            sb.append("sent outside the app: ").append(outside).append('\n');
        }
        // Emptied after printing so each outside send is reported once, under the step that caused
        // it.
        host.outside().clear();
        sb.append(ScreenPrinter.print(host));
        System.out.print(sb);
    }
}
