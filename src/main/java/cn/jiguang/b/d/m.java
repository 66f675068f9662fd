/*
 * Dispatches action strings with optional Bundle payloads for the push core, either by starting
 * PushService with them or by handing them to an n task on cn.jiguang.b.f.d.a(). A static block
 * fills the string table z, whose entries serve as log tags and prefixes, bundle keys and the
 * action names compared in access$3000. The single instance comes from a(), and both public entry
 * points call the private a(Context), which records the application context once and decides
 * whether this is the main process. access$3000 is the routing step: it matches the action against
 * entries of z and forwards bundle contents to cn.jiguang.b.b.e, b or Protocol.SendData.
 */
package cn.jiguang.b.d;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.service.Protocol;
import cn.jpush.android.service.PushService;

public final class m {
    /**
     * Shared string table of 23 entries indexed by fixed positions throughout the class, so the
     * order in which the static block fills it must not change.
     */
    static final String[] z;
    /**
     * Volatile so the unlocked null check in a() never sees a partly constructed instance.
     */
    private static volatile m instance;
    /**
     * Lock object for a(); it is assigned only in the last step of the static block, after z is
     * complete.
     */
    private static final Object c;
    Context appContext;
    /**
     * Guards the private a(Context) so its setup runs at most once per instance.
     */
    private boolean initialized;
    private boolean e;
    /**
     * True only when the process name matches the package name; it is recomputed by nothing after
     * the first initialisation.
     */
    boolean mainProcess;

    static {
        // The slot written next is held in index, and step records which slot follows, so each
        // pass of the outer loop decodes one string into one slot.
        String[] table = new String[23];
        int index = 0;
        String encoded = "";
        // Starting at -1 sends the first finished string to the default case, which fills slot 0
        // and moves step to 0.
        int step = -1;

        // Decodes the string table: every character is XORed with a five-value rolling key
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int phase;
            // Phase 0 runs the character-transform loop and phase 1 checks whether the whole array
            // has been processed.
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }

            while (true) {
                if (phase == 0) {
                    int keyPos = pos;
                    char[] buffer = chars;

                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // The key depends only on the character position modulo 5, so positions 0,
                        // 5, 10 and so on all use the same key.
                        switch (keyPos % 5) {
                            case 0:
                                key = 7;
                                break;
                            case 1:
                                key = 33;
                                break;
                            case 2:
                                key = 26;
                                break;
                            case 3:
                                key = 110;
                                break;
                            default:
                                key = 58;
                                break;
                        }

                        buffer[pos] = (char) (key ^ ch);
                        pos = keyPos + 1;
                        // For a non-empty array the loop leaves after one character and returns to
                        // the length check, which sends control back here until pos reaches
                        // length.
                        if (length != 0) {
                            break;
                        }

                        buffer = chars;
                        keyPos = pos;
                        pos = length;
                    }

                    phase = 1;
                    continue;
                }

                // Once pos has passed the last character, the array is turned into an interned
                // String and stored in the current slot.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // Each case stores the value, advances index by one and sets step to the next
                    // case, so the cases chain 0 through 21 and slots 1 through 22 are filled in
                    // order.
                    switch (step) {
                        case 0:
                            table[index] = value;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            table[index] = value;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            table[index] = value;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            table[index] = value;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            table[index] = value;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        case 5:
                            table[index] = value;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue outer;
                        case 6:
                            table[index] = value;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue outer;
                        case 7:
                            table[index] = value;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue outer;
                        case 8:
                            table[index] = value;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue outer;
                        case 9:
                            table[index] = value;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue outer;
                        case 10:
                            table[index] = value;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue outer;
                        case 11:
                            table[index] = value;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue outer;
                        case 12:
                            table[index] = value;
                            index = 14;
                            encoded = "";
                            step = 13;
                            continue outer;
                        case 13:
                            table[index] = value;
                            index = 15;
                            encoded = "";
                            step = 14;
                            continue outer;
                        case 14:
                            table[index] = value;
                            index = 16;
                            encoded = "";
                            step = 15;
                            continue outer;
                        case 15:
                            table[index] = value;
                            index = 17;
                            encoded = "";
                            step = 16;
                            continue outer;
                        case 16:
                            table[index] = value;
                            index = 18;
                            encoded = "";
                            step = 17;
                            continue outer;
                        case 17:
                            table[index] = value;
                            index = 19;
                            encoded = "";
                            step = 18;
                            continue outer;
                        case 18:
                            table[index] = value;
                            index = 20;
                            encoded = "";
                            step = 19;
                            continue outer;
                        case 19:
                            table[index] = value;
                            index = 21;
                            encoded = "";
                            step = 20;
                            continue outer;
                        case 20:
                            table[index] = value;
                            index = 22;
                            encoded = "";
                            step = 21;
                            continue outer;
                        case 21:
                            table[index] = value;
                            // After the final slot, the table is published to z and the lock
                            // object is created, which ends the static initialisation.
                            z = table;
                            c = new Object();
                            break outer;
                        // Reached only on the first pass, because step starts at -1.
                        default:
                            table[index] = value;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }

                phase = 0;
            }
        }
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two racing threads from
     * each creating an instance.
     */
    public static m a() {
        if (instance == null) {
            synchronized (c) {
                if (instance == null) {
                    instance = new m();
                }
            }
        }

        return instance;
    }

    /**
     * Records the application context, not the caller's context, and when cn.jiguang.e.a.t returns
     * false it also resets cn.jiguang.b.b.b.a to 0.
     */
    private void a(Context context) {
        if (!this.initialized) {
            this.appContext = context.getApplicationContext();
            this.e = cn.jiguang.e.a.t(context);
            if (!this.e) {
                cn.jiguang.b.b.b.a = 0;
            }

            String processName = cn.jiguang.b.b.b.b(this.appContext);
            String packageName = this.appContext.getPackageName();
            // If either the value from cn.jiguang.b.b.b.b or the package name is null, mainProcess
            // is false.
            if (processName != null && packageName != null && this.appContext.getPackageName().equals(processName)) {
                this.mainProcess = true;
            } else {
                this.mainProcess = false;
            }

            this.initialized = true;
        }

    }

    // Routes an action to the matching core handler
    static void access$3000(m dispatcher, String action, Bundle bundle) {
        // Every routed action first passes the stored application context to
        // cn.jiguang.b.b.e.a().a before any branch runs.
        cn.jiguang.c.d.c(z[0], new StringBuilder(z[13]).append(action).append(z[4]).append(bundle).toString());
        cn.jiguang.b.b.e.a().a(dispatcher.appContext);
        if (action.equals(z[11])) {
            // A zero value in cn.jiguang.b.b.g.a makes both this action and the next call f()
            // instead of doing anything else.
            if (cn.jiguang.b.b.g.a.get() == 0L) {
                cn.jiguang.b.b.e.a().f();
            }
        } else if (action.equals(z[8])) {
            if (cn.jiguang.b.b.g.a.get() == 0L) {
                cn.jiguang.b.b.e.a().f();
            } else {
                // Only runs when g.a is non-zero; the byte array under key z[19] is passed through
                // a.b.a with argument 1 and sent together with g.a and the int stored under z[21].
                byte[] data = cn.jiguang.b.e.a.a.b.a(bundle.getByteArray(z[19]), 1);
                int timeout = bundle.getInt(z[21]);
                Protocol.SendData(cn.jiguang.b.b.g.a.get(), data, timeout);
            }
        } else if (z[16].equals(action)) {
            cn.jiguang.b.b.e.a().b(bundle);
        } else if (z[15].equals(action)) {
            cn.jiguang.b.b.e.a().a(bundle);
        } else if (action.equals(z[17])) {
            // This branch and the ones after it read from bundle directly, so the bundle must be
            // non-null for these actions.
            String value = bundle.getString(z[10]);
            // b.a() is called for its effect before the static b.a overload that receives the
            // context, value, g.a, bundle and e.a().b().
            b.a();
            b.a(dispatcher.appContext, value, cn.jiguang.b.b.g.a.get(), bundle, cn.jiguang.b.b.e.a().b());
        } else if (action.equals(z[12])) {
            String value = bundle.getString(z[10]);
            cn.jiguang.b.b.e.a().a(value, bundle, cn.jiguang.b.a.d.g());
        } else if (action.equals(z[9])) {
            String value = bundle.getString(z[10]);
            cn.jiguang.b.b.e manager = cn.jiguang.b.b.e.a();
            cn.jiguang.b.a.d.g();
            manager.a(value, bundle);
        } else if (action.equals(z[14])) {
            // Reads a byte array, an int and a string from the bundle and passes all three to the
            // static e.a overload after calling e.a().
            byte[] data = bundle.getByteArray(z[19]);
            int number = bundle.getInt(z[20]);
            String value = bundle.getString(z[10]);
            cn.jiguang.b.b.e.a();
            cn.jiguang.b.b.e.a(data, value, number);
        } else {
            // Actions that match no entry are only logged through d.g, and nothing else happens.
            cn.jiguang.c.d.g(z[0], new StringBuilder(z[18]).append(action).toString());
        }
    }

    /**
     * Plain delegate to c; the dispatcher argument is not used.
     */
    static boolean access$3300(m dispatcher, Context context, String action, Bundle bundle) {
        return c(context, action, bundle);
    }

    /**
     * Returns whether startService was called without throwing, not whether the service actually
     * ran the action.
     */
    static boolean c(Context context, String action, Bundle bundleExtras) {
        boolean started;
        try {
            Intent intent = new Intent(context, PushService.class);
            intent.setAction(action);
            // A null bundle is allowed here, and the intent then carries only the action.
            if (bundleExtras != null) {
                intent.putExtras(bundleExtras);
            }

            context.startService(intent);
            started = true;
        } catch (SecurityException e) {
            cn.jiguang.c.d.h(z[0], new StringBuilder(z[2]).append(e.getMessage()).toString());
            started = false;
        } catch (Throwable e) {
            cn.jiguang.c.d.h(z[0], new StringBuilder(z[1]).append(e.getMessage()).toString());
            started = false;
        }

        return started;
    }

    /**
     * Always queues the work; it never starts the service directly, and it passes 1 as the last
     * argument to n.
     */
    public final void a(Context context, String action, Bundle bundle) {
        cn.jiguang.c.d.c(z[0], new StringBuilder(z[22]).append(action).append(z[4]).append(bundle == null ? z[5] : bundle.toString()).toString());
        this.a(context);
        // Covers the case where the private a(Context) had already run but appContext is still
        // null.
        if (this.appContext == null) {
            this.appContext = context.getApplicationContext();
        }

        cn.jiguang.b.f.d.a().a(new n(this, context, action, bundle, 1));
    }

    /**
     * Queues the work with 0 as the last argument to n, or starts PushService directly, depending
     * on cn.jiguang.b.b.b.c().
     */
    public final void b(Context context, String action, Bundle bundle) {
        cn.jiguang.c.d.c(z[0], new StringBuilder(z[6]).append(action).append(z[4]).append(bundle == null ? z[5] : bundle.toString()).toString());
        // If JCoreInterface.init returns false, nothing is queued or started and the call is only
        // logged.
        if (!JCoreInterface.init(context, false)) {
            cn.jiguang.c.d.g(z[0], z[7]);
        } else {
            this.a(context);
            if (context == null) {
                cn.jiguang.c.d.g(z[0], z[3]);
            } else if (!cn.jiguang.b.b.b.c()) {
                cn.jiguang.b.f.d.a().a(new n(this, context, action, bundle, 0));
            } else {
                c(context, action, bundle);
            }

        }
    }
}
