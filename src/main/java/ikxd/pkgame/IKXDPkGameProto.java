/*
 * Top-level envelope pairing a common header and a message-type code with an optional
 * single-player request and response, encoded as protobuf fields 1, 2, 66 and 67. Instances are
 * immutable. To change one, call newBuilder, which copies every field and any unknown bytes into a
 * Builder, then call build to make a new instance. equals and hashCode cover all four fields plus
 * the unknown bytes.
 */
package ikxd.pkgame;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import common.Header;

import okio.ByteString;

public final class IKXDPkGameProto extends AndroidMessage<IKXDPkGameProto, IKXDPkGameProto.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * A reflection-based adapter that reads the WireField annotations below, so their tag numbers
   * define the encoded layout.
   */
  public static final ProtoAdapter<IKXDPkGameProto> ADAPTER = ProtoAdapter.newMessageAdapter(IKXDPkGameProto.class);

  /**
   * Parcelling goes through ADAPTER, so the object crosses a Parcel as its protobuf bytes.
   */
  public static final Parcelable.Creator<IKXDPkGameProto> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final IKXDPKGameUri DEFAULT_URI = IKXDPKGameUri.kUriIKXDPkGameNone;

  @WireField(
      tag = 1,
      adapter = "common.Header#ADAPTER"
  )
  public final Header header;

  @WireField(
      tag = 2,
      adapter = "ikxd.pkgame.IKXDPKGameUri#ADAPTER"
  )
  public final IKXDPKGameUri uri;

  /**
   * Either payload may be null, and nothing in this class checks that the payload present matches
   * uri.
   */
  @WireField(
      tag = 66,
      adapter = "ikxd.pkgame.PPkGameSinglePlayerGameReq#ADAPTER"
  )
  public final PPkGameSinglePlayerGameReq single_player_game_req;

  @WireField(
      tag = 67,
      adapter = "ikxd.pkgame.PPkGameSinglePlayerGameRes#ADAPTER"
  )
  public final PPkGameSinglePlayerGameRes single_player_game_res;

  public IKXDPkGameProto(Header header, IKXDPKGameUri uri,
      PPkGameSinglePlayerGameReq single_player_game_req,
      PPkGameSinglePlayerGameRes single_player_game_res) {
    // A message built directly has no unknown fields, so ByteString.EMPTY is passed on.
    this(header, uri, single_player_game_req, single_player_game_res, ByteString.EMPTY);
  }

  public IKXDPkGameProto(Header header, IKXDPKGameUri uri,
      PPkGameSinglePlayerGameReq single_player_game_req,
      PPkGameSinglePlayerGameRes single_player_game_res, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.header = header;
    this.uri = uri;
    this.single_player_game_req = single_player_game_req;
    this.single_player_game_res = single_player_game_res;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.header = header;
    builder.uri = uri;
    builder.single_player_game_req = single_player_game_req;
    builder.single_player_game_res = single_player_game_res;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof IKXDPkGameProto)) return false;
    IKXDPkGameProto o = (IKXDPkGameProto) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different retained unknown bytes are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(header, o.header)
        && Internal.equals(uri, o.uri)
        && Internal.equals(single_player_game_req, o.single_player_game_req)
        && Internal.equals(single_player_game_res, o.single_player_game_res);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed; a hash that
    // itself comes out as 0 is recomputed on each call. Each step multiplies by 37 and adds the
    // field hash, using 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (header != null ? header.hashCode() : 0);
      result = result * 37 + (uri != null ? uri.hashCode() : 0);
      result = result * 37 + (single_player_game_req != null ? single_player_game_req.hashCode() : 0);
      result = result * 37 + (single_player_game_res != null ? single_player_game_res.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<IKXDPkGameProto, Builder> {
    public Header header;

    public IKXDPKGameUri uri;

    public PPkGameSinglePlayerGameReq single_player_game_req;

    public PPkGameSinglePlayerGameRes single_player_game_res;

    public Builder header(Header header) {
      this.header = header;
      return this;
    }

    public Builder single_player_game_req(PPkGameSinglePlayerGameReq single_player_game_req) {
      this.single_player_game_req = single_player_game_req;
      return this;
    }

    public Builder single_player_game_res(PPkGameSinglePlayerGameRes single_player_game_res) {
      this.single_player_game_res = single_player_game_res;
      return this;
    }

    public Builder uri(IKXDPKGameUri uri) {
      this.uri = uri;
      return this;
    }

    @Override
    public IKXDPkGameProto build() {
      // buildUnknownFields hands over the bytes gathered by addUnknownFields, so rebuilding
      // through newBuilder keeps fields this class does not declare.
      return new IKXDPkGameProto(header, uri, single_player_game_req, single_player_game_res, super.buildUnknownFields());
    }
  }
}
