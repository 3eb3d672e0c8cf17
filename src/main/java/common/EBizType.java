/*
 * Wire enum of business types numbered 0 and 10 to 12, leaving 1 to 9 unused; getValue and
 * fromValue convert between a constant and its wire number.
 */
package common;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EBizType implements WireEnum {
    EBizTypeNone(0),

    EBizTypeAction(10),

    EBizTypeInfos(11),

    EBizTypeExt(12);

    public static final ProtoAdapter<EBizType> ADAPTER = ProtoAdapter.newEnumAdapter(EBizType.class);

    private final int value;

    private EBizType(int value) {
        this.value = value;
    }

    public static EBizType fromValue(int value) {
        switch (value) {
            case 0: return EBizTypeNone;
            case 10: return EBizTypeAction;
            case 11: return EBizTypeInfos;
            case 12: return EBizTypeExt;
            // Unlisted numbers, including 1 to 9, return null for the caller to check.
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
