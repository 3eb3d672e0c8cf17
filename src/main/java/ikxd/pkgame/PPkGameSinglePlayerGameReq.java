/*
 * Wire protobuf message with seven optional scalar fields, tags 1 to 7. ADAPTER encodes and
 * decodes it by reading the @WireField annotations, and CREATOR passes it through an Android
 * Parcel using the same bytes. Instances are immutable, so a change means newBuilder, the setters,
 * then build. Equality and hashing cover every field and the unknown fields.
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
 * Request to start a single-player game: the game, the player's profile, the room and the source.
 * Every field is optional and may be null.
 */
public final class PPkGameSinglePlayerGameReq extends AndroidMessage<PPkGameSinglePlayerGameReq, PPkGameSinglePlayerGameReq.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Built by reflection over this class and its Builder, so field names, tags and the Builder's
   * public fields must stay in step.
   */
  public static final ProtoAdapter<PPkGameSinglePlayerGameReq> ADAPTER = ProtoAdapter.newMessageAdapter(PPkGameSinglePlayerGameReq.class);

  public static final Parcelable.Creator<PPkGameSinglePlayerGameReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * The constructors never apply these defaults, so an unset field stays null and readers must
   * fall back to these values themselves.
   */
  public static final String DEFAULT_GAME_ID = "";

  public static final String DEFAULT_NICK = "";

  public static final String DEFAULT_AVATAR_URL = "";

  public static final Long DEFAULT_SEX = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final Boolean DEFAULT_CREATE_NX = false;

  public static final String DEFAULT_SOURCE = "";

  /**
   * The tag number is the field's identity on the wire: renaming the field is harmless, but
   * changing the tag breaks exchange with peers that use the old numbering.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String game_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nick;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_url;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long sex;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean create_nx;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String source;

  public PPkGameSinglePlayerGameReq(String game_id, String nick, String avatar_url, Long sex,
      String room_id, Boolean create_nx, String source) {
    this(game_id, nick, avatar_url, sex, room_id, create_nx, source, ByteString.EMPTY);
  }

  public PPkGameSinglePlayerGameReq(String game_id, String nick, String avatar_url, Long sex,
      String room_id, Boolean create_nx, String source, ByteString unknownFields) {
    // The superclass keeps ADAPTER and the unknown fields, which hold tags this class does not
    // declare, so those tags survive a decode and re-encode.
    super(ADAPTER, unknownFields);
    this.game_id = game_id;
    this.nick = nick;
    this.avatar_url = avatar_url;
    this.sex = sex;
    this.room_id = room_id;
    this.create_nx = create_nx;
    this.source = source;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.game_id = game_id;
    builder.nick = nick;
    builder.avatar_url = avatar_url;
    builder.sex = sex;
    builder.room_id = room_id;
    builder.create_nx = create_nx;
    builder.source = source;
    // Copies the unknown fields over so that a rebuilt message still encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PPkGameSinglePlayerGameReq)) return false;
    PPkGameSinglePlayerGameReq o = (PPkGameSinglePlayerGameReq) other;
    // Unknown fields count too, so two messages with the same known fields but different
    // unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(game_id, o.game_id)
        && Internal.equals(nick, o.nick)
        && Internal.equals(avatar_url, o.avatar_url)
        && Internal.equals(sex, o.sex)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(create_nx, o.create_nx)
        && Internal.equals(source, o.source);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose hash works out to 0 is recomputed on every call. Each step multiplies by 37
    // and adds one field's hash, with null adding 0. With all seven fields null, the result is the
    // unknown fields' hash times 37 to the seventh.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (game_id != null ? game_id.hashCode() : 0);
      result = result * 37 + (nick != null ? nick.hashCode() : 0);
      result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
      result = result * 37 + (sex != null ? sex.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (create_nx != null ? create_nx.hashCode() : 0);
      result = result * 37 + (source != null ? source.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Mutable counterpart of the message. Setters return this for chaining, and each build call
   * makes a new message from the current values.
   */
  public static final class Builder extends Message.Builder<PPkGameSinglePlayerGameReq, Builder> {
    public String game_id;

    public String nick;

    public String avatar_url;

    public Long sex;

    public String room_id;

    public Boolean create_nx;

    public String source;

    public Builder game_id(String game_id) {
      this.game_id = game_id;
      return this;
    }

    public Builder nick(String nick) {
      this.nick = nick;
      return this;
    }

    public Builder avatar_url(String avatar_url) {
      this.avatar_url = avatar_url;
      return this;
    }

    public Builder sex(Long sex) {
      this.sex = sex;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder create_nx(Boolean create_nx) {
      this.create_nx = create_nx;
      return this;
    }

    public Builder source(String source) {
      this.source = source;
      return this;
    }

    @Override
    public PPkGameSinglePlayerGameReq build() {
      // buildUnknownFields returns what addUnknownFields collected, such as the fields newBuilder
      // copied in.
      return new PPkGameSinglePlayerGameReq(game_id, nick, avatar_url, sex, room_id, create_nx, source, super.buildUnknownFields());
    }
  }
}
