package com.ironsource.adqualitysdk.sdk.i;

import android.view.KeyEvent;
import android.view.ViewConfiguration;

final class q_2$5$5 implements at {
    private static int ﮐ = 1;
    private static int ﻐ;
    private static char ｋ = '\u0003';
    private static char[] ﻛ = {};
    private q_2$5 ﾇ;
    private String val$ﾒ;

    public q_2$5$5(q_2$5 outer, String value) {
        ﾇ = outer;
        val$ﾒ = value;
    }

    // Reverses the pairwise substitution over the character table used for packed strings.
    private static String ｋ(String packed, byte shift, int length) {
        char[] input = (char[]) (packed != null ? packed.toCharArray() : packed);
        String decoded;
        synchronized (h_2.ﻏ) {
            char[] table = ﻛ;
            char divisor = ｋ;
            char[] output = new char[length];
            if (length % 2 != 0) {
                length--;
                output[length] = (char) (input[length] - shift);
            }
            if (length > 1) {
                h_2.ｋ = 0;
                while (true) {
                    int index = h_2.ｋ;
                    if (index >= length) {
                        break;
                    }
                    h_2.ﾒ = input[index];
                    h_2.ﾇ = input[h_2.ｋ + 1];
                    if (h_2.ﾒ == h_2.ﾇ) {
                        output[h_2.ｋ] = (char) (h_2.ﾒ - shift);
                        output[h_2.ｋ + 1] = (char) (h_2.ﾇ - shift);
                    } else {
                        h_2.ﻛ = h_2.ﾒ / divisor;
                        h_2.ﱟ = h_2.ﾒ % divisor;
                        h_2.ﻐ = h_2.ﾇ / divisor;
                        h_2.ﮐ = h_2.ﾇ % divisor;
                        if (h_2.ﱟ == h_2.ﮐ) {
                            h_2.ﻛ = com.applovin.shadow.okio.a_2.B(h_2.ﻛ, divisor, 1, divisor);
                            h_2.ﻐ = com.applovin.shadow.okio.a_2.B(h_2.ﻐ, divisor, 1, divisor);
                            int first = h_2.ﻛ * divisor + h_2.ﱟ;
                            int second = h_2.ﻐ * divisor + h_2.ﮐ;
                            int position = h_2.ｋ;
                            output[position] = table[first];
                            output[position + 1] = table[second];
                        } else if (h_2.ﻛ == h_2.ﻐ) {
                            h_2.ﱟ = com.applovin.shadow.okio.a_2.B(h_2.ﱟ, divisor, 1, divisor);
                            h_2.ﮐ = com.applovin.shadow.okio.a_2.B(h_2.ﮐ, divisor, 1, divisor);
                            int first = h_2.ﻛ * divisor + h_2.ﱟ;
                            int second = h_2.ﻐ * divisor + h_2.ﮐ;
                            int position = h_2.ｋ;
                            output[position] = table[first];
                            output[position + 1] = table[second];
                        } else {
                            int first = h_2.ﻛ * divisor + h_2.ﮐ;
                            int second = h_2.ﻐ * divisor + h_2.ﱟ;
                            int position = h_2.ｋ;
                            output[position] = table[first];
                            output[position + 1] = table[second];
                        }
                    }
                    h_2.ｋ += 2;
                }
            }
            decoded = new String(output);
        }
        return decoded;
    }

    @Override
    public final void ﾇ() {
        int counter = ﻐ + 95;
        ﮐ = counter % 128;
        if (counter % 2 == 0) {
            if (aq.ﻛ()
                    .ﾇ(ｋ("", (byte) (53 / (ViewConfiguration.getTouchSlop() + 9)),
                    17 % KeyEvent.normalizeMetaState(1)).intern(), val$ﾒ)) {
                return;
            }
        } else if (aq.ﻛ()
                .ﾇ(ｋ("", (byte) ((ViewConfiguration.getTouchSlop() >> 8) + 115),
                KeyEvent.normalizeMetaState(0) + 6).intern(), val$ﾒ)) {
            return;
        }
        q_2.ﻛ(ﾇ.this$0);
        ﻐ = (ﮐ + 45) % 128;
    }
}
