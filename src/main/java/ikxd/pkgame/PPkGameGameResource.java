/*
 * Immutable protobuf message holding a room id string, a raw byte token and a url string as fields
 * 1 to 3, built and copied through its nested Builder. Equality and hashing include all three
 * fields and any unknown bytes kept from decoding.
 */
package ikxd.pkgame;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

public final class PPkGameGameResource extends AndroidMessage<PPkGameGameResource, PPkGameGameResource.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<PPkGameGameResource> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameGameResource.class);

  public static final Parcelable.Creator<PPkGameGameResource> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_ROOMID = "";

  public static final ByteString DEFAULT_TOKEN = ByteString.EMPTY;

  public static final String DEFAULT_URL = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String roomId;

  /**
   * The token is carried as raw bytes, not text; ByteString is immutable, so the Builder can share
   * the same reference that newBuilder assigns.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString token;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String url;

  public PPkGameGameResource(String roomId, ByteString token, String url) {
    this(roomId, token, url, ByteString.EMPTY);
  }

  /**
   * Fields are stored exactly as given, including null, and the DEFAULT constants are not
   * substituted here.
   */
  public PPkGameGameResource(String roomId, ByteString token, String url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.roomId = roomId;
    this.token = token;
    this.url = url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.roomId = roomId;
    builder.token = token;
    builder.url = url;
    // Carrying unknownFields into the builder preserves the bytes of tags this class does not
    // declare when the message is edited and rebuilt.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PPkGameGameResource)) return false;
    PPkGameGameResource o = (PPkGameGameResource) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(roomId, o.roomId)
        && Internal.equals(token, o.token)
        && Internal.equals(url, o.url);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The result is cached in the inherited hashCode field. For example, with all fields null and
    // no unknown bytes, the result is the hash of ByteString.EMPTY multiplied by 37 three times.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (roomId != null ? roomId.hashCode() : 0);
      result = result * 37 + (token != null ? token.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<PPkGameGameResource, Builder> {
    public String roomId;

    public ByteString token;

    public String url;

    public Builder roomId(String roomId) {
      this.roomId = roomId;
      return this;
    }

    public Builder token(ByteString token) {
      this.token = token;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    @Override
    public PPkGameGameResource build() {
      // Builder fields are public and unchecked, so any of them can be null in the built message.
      return new PPkGameGameResource(roomId, token, url, super.buildUnknownFields());
    }
  }
}
