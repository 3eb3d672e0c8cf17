/*
 * Immutable Wire protocol buffer message carrying an action number, two strings, a byte payload
 * and a time value, each optional and possibly null. Instances come from the constructors or from
 * Builder, and newBuilder copies one back into a builder for edits. ADAPTER encodes and decodes by
 * reading the field annotations, and CREATOR passes messages through Android parcels by way of
 * that adapter. Equality and hashing cover the unknown fields kept from decoding as well as the
 * five known fields.
 */
package common;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

public final class BizAction extends AndroidMessage<BizAction, BizAction.Builder> {
    public static final ProtoAdapter<BizAction> ADAPTER = ProtoAdapter.newMessageAdapter(BizAction.class);

    public static final Parcelable.Creator<BizAction> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Default values for absent fields; the constructors store exactly what they are given, so an
     * unset field stays null rather than taking these.
     */
    public static final Long DEFAULT_ACTION = 0L;

    public static final String DEFAULT_SNAME = "";

    public static final String DEFAULT_KEY = "";

    public static final ByteString DEFAULT_VALUE = ByteString.EMPTY;

    public static final Long DEFAULT_VALID_TIME = 0L;

    /**
     * Tag numbers identify fields in encoded bytes, so changing one breaks reading data written
     * with the old tag.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long action;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sname;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String key;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString value;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long valid_time;

    public BizAction(Long action, String sname, String key, ByteString value, Long valid_time) {
        this(action, sname, key, value, valid_time, ByteString.EMPTY);
    }

    /**
     * unknownFields keeps encoded fields whose tags this class does not declare, so decoding and
     * then re-encoding does not drop them.
     */
    public BizAction(Long action, String sname, String key, ByteString value, Long valid_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.action = action;
        this.sname = sname;
        this.key = key;
        this.value = value;
        this.valid_time = valid_time;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown fields, so newBuilder().build() gives a message
        // equal to this one.
        Builder builder = new Builder();
        builder.action = action;
        builder.sname = sname;
        builder.key = key;
        builder.value = value;
        builder.valid_time = valid_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BizAction)) return false;
        BizAction o = (BizAction) other;
        // Unknown fields count too: two messages with the same five values but different unknown
        // bytes are not equal, and Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(action, o.action)
                && Internal.equals(sname, o.sname)
                && Internal.equals(key, o.key)
                && Internal.equals(value, o.value)
                && Internal.equals(valid_time, o.valid_time);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a result that happens to be 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each field folds in as result * 37 plus its own hash, with a null field counting as
            // 0.
            result = result * 37 + (action != null ? action.hashCode() : 0);
            result = result * 37 + (sname != null ? sname.hashCode() : 0);
            result = result * 37 + (key != null ? key.hashCode() : 0);
            result = result * 37 + (value != null ? value.hashCode() : 0);
            result = result * 37 + (valid_time != null ? valid_time.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<BizAction, Builder> {
        public Long action;

        public String sname;

        public String key;

        public ByteString value;

        public Long valid_time;

        public Builder action(Long action) {
            this.action = action;
            return this;
        }

        public Builder sname(String sname) {
            this.sname = sname;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder value(ByteString value) {
            this.value = value;
            return this;
        }

        public Builder valid_time(Long valid_time) {
            this.valid_time = valid_time;
            return this;
        }

        @Override
        public BizAction build() {
            // Passes the unknown fields gathered by the builder, so they survive into the new
            // message.
            return new BizAction(action, sname, key, value, valid_time, super.buildUnknownFields());
        }
    }
}
