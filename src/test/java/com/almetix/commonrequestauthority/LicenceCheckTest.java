package com.almetix.commonrequestauthority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.util.SparseArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The licence check's own rules, through its entry point AppRegister.checkLicense (the one that
 * the SDK stand-ins call). No licence code is made here: the code is the project's own, which
 * does not decode, so every result is a refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {
    /** The revision code that DocumentBaseDetailFragment passes. */
    private static final String REVISION_CODE = "SxD/phFsuhBWZSmMVtSjKZmm/c/3zSMrkV2Bbj5tznSkEVZmTwJv0wwMmH/+p6wLiUHbjadYueX9v51H9GgnjUhmNW1xPkB++KQqSv/VKLDsR8V6RvNmv0xyTLOrQoGzAT81iKFYb1SZ/Zera1cjGwQSq79AcI/N/6DgBIfpnlwiEiP2am/4w4+38lfUELaNFry8HbpbpTqV4sqXN1WpeJ7CHHwcDBnMVj8djMthFaapMFm/i6swvGEQ2JoygFU3W8onCO1AgMAD2SkxfJXM/mX1uF23u5oNhx5kpmkBkb3x6aD2yiupr6ji7hzsE6/Qng3l3AbK2vtwyJLdcl2md6r5JJO51PJS2vAlVxcmvGGVWEbHWAH22+t7LdPt+jENOIq5GN/n4KME0L/SFgUD1b8zb/8DFI+sDLA8bVOqHBiSgCNRP4FpYjl8hG/IVrYXOzDNrpoUGsPwMMlLKBA40uW8fXpxdRHfEuWC1PB9ruQ=";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private int check(String code, String productType) {
        SparseArray<String> result = AppRegister.checkLicense(context, code, productType, "");
        assertEquals(1, result.size());
        int key = result.keyAt(0);
        assertFalse(AppRegister.isAccepted(key));
        return key;
    }

    @Test
    public void anEmptyCodeIsRefusedAsEmpty() {
        assertEquals(RegisterConstants.CODE_107, check("", "1"));
    }

    @Test
    public void theRevisionCodeOfTheProjectDoesNotDecodeAndIsRefusedAsNonexistent() {
        assertEquals(RegisterConstants.CODE_110, check(REVISION_CODE, "2"));
        // The same again after another code: the check runs on the code given, not a cached one.
        assertEquals(RegisterConstants.CODE_107, check("", "2"));
        assertEquals(RegisterConstants.CODE_110, check(REVISION_CODE, "2"));
    }
}
