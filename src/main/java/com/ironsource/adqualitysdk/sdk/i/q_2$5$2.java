package com.ironsource.adqualitysdk.sdk.i;

import android.view.KeyEvent;
import android.widget.ExpandableListView;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;

final class q_2$5$2 implements aq.a_2 {
    private static int ﻛ = 1;
    private static char ｋ = '\u0005';
    private static int ﾒ;
    private static char[] ﻐ = {};
    private q_2$5 ﾇ;

    public q_2$5$2(q_2$5 outer) {
        ﾇ = outer;
    }

    @Override
    public final void ﻛ() {
        int counter = ﻛ + 117;
        ﾒ = counter % 128;
        q_2 owner;
        ISAdQualityInitError error;
        byte shift;
        int length;
        if (counter % 2 != 0) {
            owner = ﾇ.this$0;
            error = ISAdQualityInitError.NO_NETWORK_CONNECTION;
            shift = (byte) (62 >> (android.os.Process.myTid() << 23));
            length = 98 >> ExpandableListView.getPackedPositionChild(0L);
        } else {
            owner = ﾇ.this$0;
            error = ISAdQualityInitError.NO_NETWORK_CONNECTION;
            shift = (byte) (47 - (android.os.Process.myTid() >> 22));
            length = ExpandableListView.getPackedPositionChild(0L) + 22;
        }
        q_2.ﾇ(owner, error,
                ﾇ("",
                shift, length).intern());
    }

    @Override
    public final void ﾇ() {
        int counter = ﾒ + 97;
        ﻛ = counter % 128;
        q_2 owner;
        ISAdQualityInitError error;
        byte shift;
        int length;
        if (counter % 2 == 0) {
            owner = ﾇ.this$0;
            error = ISAdQualityInitError.CONFIG_LOAD_TIMEOUT;
            shift = (byte) (17 << KeyEvent.getDeadChar(1, 1));
            length = 78 >> ExpandableListView.getPackedPositionChild(1L);
        } else {
            owner = ﾇ.this$0;
            error = ISAdQualityInitError.CONFIG_LOAD_TIMEOUT;
            shift = (byte) (KeyEvent.getDeadChar(0, 0) + 84);
            length = ExpandableListView.getPackedPositionChild(0L) + 36;
        }
        q_2.ﾇ(owner, error,
                ﾇ("",
                shift, length).intern());
        ﾒ = (ﻛ + 85) % 128;
    }

    // Reverses the pairwise substitution over the character table used for packed strings.
    private static String ﾇ(String packed, byte shift, int length) {
        char[] input = (char[]) (packed != null ? packed.toCharArray() : packed);
        String decoded;
        synchronized (h_2.ﻏ) {
            char[] table = ﻐ;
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
}
