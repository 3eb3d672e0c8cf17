/*
 * Response is an immutable protobuf message wrapping a single Result, the error code and message
 * of a call, at tag 1. Its Builder, ADAPTER and CREATOR work as in the other messages, and result
 * stays null unless it is set.
 */
package common;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

public final class Response extends AndroidMessage<Response, Response.Builder> {
  public static final ProtoAdapter<Response> ADAPTER = ProtoAdapter.newMessageAdapter(Response.class);

  public static final Parcelable.Creator<Response> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Encoded as a nested message through Result.ADAPTER, so any change to Result's tags changes
   * this message's bytes too.
   */
  @WireField(
      tag = 1,
      adapter = "common.Result#ADAPTER"
  )
  public final Result result;

  public Response(Result result) {
    this(result, ByteString.EMPTY);
  }

  public Response(Result result, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Response)) return false;
    Response o = (Response) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(result, o.result);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The local variable named result shadows the field here, so this.result is needed to reach
      // the nested message. Its contribution is the nested message's own cached hash.
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Response, Builder> {
    public Result result;

    public Builder() {
    }

    public Builder result(Result result) {
      this.result = result;
      return this;
    }

    @Override
    public Response build() {
      return new Response(result, super.buildUnknownFields());
    }
  }
}
