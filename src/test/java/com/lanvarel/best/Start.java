package com.lanvarel.best;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start (README): launches the app as a device would, with the stand-in server up, then plays the script
 * named by -Dscript, one step a line:
 * <pre>
 * call METHOD [ARG ...]   a method of the game screen, as Unity calls it (an argument @FILE passes the file's bytes)
 * type ID TEXT            text typed into the view with that id name
 * tap ID                  the view with that id name tapped
 * taptext TEXT            the shown text view that reads TEXT tapped, in the window on top first
 * back                    the back key
 * wait MILLIS             time passes
 * sms PHONE               prints the last code the server sent to that phone
 * code ID PHONE           the last code the server sent to PHONE typed into the view with that id name
 * install PACKAGE ...     installs other apps, e.g. the hosts com.tencent.mm (WeChat) and com.tencent.mobileqq (QQ)
 * wechat [USER]           WeChat answers the app's request: USER agrees, or, without one, refuses
 * qq [USER]               QQ answers the app's request: USER agrees, or, without one, cancels
 * </pre>
 * Each UnitySendMessage, toast and dialog is printed. -Dmeta.NAME=VALUE overrides manifest meta-data.
 */
@RunWith(AppTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Map<String, String> meta = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("meta.")) {
                meta.put(name.substring(5), System.getProperty(name));
            }
        }
        AppDriver app = new AppDriver().printing().meta(meta).launch().startGame();
        for (String line : Files.readAllLines(new File(System.getProperty("script")).toPath(), StandardCharsets.UTF_8)) {
            String[] words = line.trim().split("\\s+", 3);
            if (line.trim().isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            switch (words[0]) {
                case "call":
                    app.call(words[1], arguments(line.trim().split("\\s+")));
                    break;
                case "type":
                    app.type(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "tap":
                    app.tap(words[1]);
                    break;
                case "taptext":
                    app.tapText(line.trim().split("\\s+", 2)[1]);
                    break;
                case "back":
                    app.back();
                    break;
                case "wait":
                    app.passTime(Long.parseLong(words[1]));
                    break;
                case "install":
                    app.install(line.trim().split("\\s+", 2)[1].split("\\s+"));
                    break;
                case "wechat":
                    app.wechat(words.length > 1 ? words[1] : null);
                    break;
                case "qq":
                    app.qq(words.length > 1 ? words[1] : null);
                    break;
                case "sms":
                    System.out.println("sms: " + standin.StandInServer.lastSmsCode(words[1]));
                    break;
                case "code":
                    app.type(words[1], standin.StandInServer.lastSmsCode(words[2]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + line);
            }
        }
    }

    private static Object[] arguments(String[] words) throws Exception {
        List<Object> args = new ArrayList<>();
        for (int i = 2; i < words.length; i++) {
            args.add(words[i].startsWith("@") ? Files.readAllBytes(new File(words[i].substring(1)).toPath()) : words[i]);
        }
        return args.toArray();
    }
}
