/*
 * Wire protobuf message holding one optional nested PPkGameGameResource at tag 1. ADAPTER encodes
 * and decodes it, delegating the nested message to that type's own ADAPTER, and CREATOR passes it
 * through an Android Parcel. The message is immutable, so changes go through newBuilder, the
 * setter and build.
 */
package ikxd.pkgame;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

/**
 * Answer to a single-player game request: the game room to join. Errors travel in the envelope's
 * header code, and resource may then be null.
 */
public final class PPkGameSinglePlayerGameRes extends AndroidMessage<PPkGameSinglePlayerGameRes, PPkGameSinglePlayerGameRes.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<PPkGameSinglePlayerGameRes> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameSinglePlayerGameRes.class);

  public static final Parcelable.Creator<PPkGameSinglePlayerGameRes> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Null when tag 1 is absent on the wire; decoding leaves it null and does not substitute an
   * empty resource.
   */
  @WireField(
      tag = 1,
      adapter = "ikxd.pkgame.PPkGameGameResource#ADAPTER"
  )
  public final PPkGameGameResource resource;

  public PPkGameSinglePlayerGameRes(PPkGameGameResource resource) {
    this(resource, ByteString.EMPTY);
  }

  public PPkGameSinglePlayerGameRes(PPkGameGameResource resource, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resource = resource;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resource = resource;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PPkGameSinglePlayerGameRes)) return false;
    PPkGameSinglePlayerGameRes o = (PPkGameSinglePlayerGameRes) other;
    // Unknown fields take part, and the nested resource is compared with its own equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(resource, o.resource);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed: the unknown fields'
    // hash times 37, plus the resource's hash, or plus 0 when the resource is null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (resource != null ? resource.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<PPkGameSinglePlayerGameRes, Builder> {
    public PPkGameGameResource resource;

    public Builder resource(PPkGameGameResource resource) {
      this.resource = resource;
      return this;
    }

    @Override
    public PPkGameSinglePlayerGameRes build() {
      // Includes the unknown fields collected by addUnknownFields, such as those newBuilder copied
      // in.
      return new PPkGameSinglePlayerGameRes(resource, super.buildUnknownFields());
    }
  }
}
