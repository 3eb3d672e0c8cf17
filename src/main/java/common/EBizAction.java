/*
 * Wire enum of business action kinds numbered 0 to 2; getValue gives the number written on the
 * wire and fromValue maps a number back to its constant.
 */
package common;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EBizAction implements WireEnum {
    BizActionNone(0),

    BizActionAdd(1),

    BizActionDel(2);

    public static final ProtoAdapter<EBizAction> ADAPTER = ProtoAdapter.newEnumAdapter(EBizAction.class);

    private final int value;

    private EBizAction(int value) {
        this.value = value;
    }

    public static EBizAction fromValue(int value) {
        switch (value) {
            case 0: return BizActionNone;
            case 1: return BizActionAdd;
            case 2: return BizActionDel;
            // Any other number, such as 3, yields null rather than an exception.
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
