/*
 * Result is an immutable protobuf message reporting the outcome of a call: a numeric error code,
 * an error message and an int64 value named magic. Values pass from the Builder through build() to
 * the full constructor together with any unknown fields. ADAPTER encodes them by @WireField tag,
 * CREATOR adds Android Parcel support, and Response carries this message as its only field.
 */
package common;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

/**
 * Error result.
 */
public final class Result extends AndroidMessage<Result, Result.Builder> {
  public static final ProtoAdapter<Result> ADAPTER = ProtoAdapter.newMessageAdapter(Result.class);

  public static final Parcelable.Creator<Result> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_ERRCODE = 0L;

  public static final String DEFAULT_ERRMSG = "";

  public static final Long DEFAULT_MAGIC = 0L;

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long errcode;

  /**
   * 错误信息
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String errmsg;

  /**
   * 魔法字节
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long magic;

  public Result(Long errcode, String errmsg, Long magic) {
    this(errcode, errmsg, magic, ByteString.EMPTY);
  }

  /**
   * Values are stored exactly as given, so a null errcode is distinct from DEFAULT_ERRCODE and the
   * two compare unequal in equals.
   */
  public Result(Long errcode, String errmsg, Long magic, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.errcode = errcode;
    this.errmsg = errmsg;
    this.magic = magic;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.errcode = errcode;
    builder.errmsg = errmsg;
    builder.magic = magic;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Result)) return false;
    Result o = (Result) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(errcode, o.errcode)
        && Internal.equals(errmsg, o.errmsg)
        && Internal.equals(magic, o.magic);
  }

  @Override
  public int hashCode() {
    // Example: with every field null, the hash is u*37*37*37, where u is the unknown-fields hash.
    // If that comes to 0, the cache never fills and the hash is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (errcode != null ? errcode.hashCode() : 0);
      result = result * 37 + (errmsg != null ? errmsg.hashCode() : 0);
      result = result * 37 + (magic != null ? magic.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Result, Builder> {
    public Long errcode;

    public String errmsg;

    public Long magic;

    public Builder() {
    }

    /**
     * 错误码
     */
    public Builder errcode(Long errcode) {
      this.errcode = errcode;
      return this;
    }

    /**
     * 错误信息
     */
    public Builder errmsg(String errmsg) {
      this.errmsg = errmsg;
      return this;
    }

    /**
     * 魔法字节
     */
    public Builder magic(Long magic) {
      this.magic = magic;
      return this;
    }

    @Override
    public Result build() {
      // build() performs no checks, so any combination of null fields is accepted.
      return new Result(errcode, errmsg, magic, super.buildUnknownFields());
    }
  }
}
