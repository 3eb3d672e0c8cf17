/*
 * Header is an immutable protobuf message, built on the Wire runtime, that carries routing and
 * bookkeeping data for a service call. Values are collected in the nested Builder and frozen by
 * build(), which hands them and any collected unknown fields to the full constructor. newBuilder()
 * goes the other way, so an existing header can be edited. ADAPTER encodes and decodes by reading
 * the @WireField tags, CREATOR reuses it for Android Parcel support, and MSGTYPE supplies the
 * numbers written for the msgtype field.
 */
package common;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.Map;

import okio.ByteString;

public final class Header extends AndroidMessage<Header, Header.Builder> {
  public static final ProtoAdapter<Header> ADAPTER = ProtoAdapter.newMessageAdapter(Header.class);

  /**
   * Parcelling delegates to ADAPTER, so a Header crosses a Parcel boundary in its protobuf form
   * rather than field by field.
   */
  public static final Parcelable.Creator<Header> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are not applied by the constructors, so a field passed as null stays
   * null.
   */
  public static final String DEFAULT_SNAME = "";

  public static final Long DEFAULT_SEQID = 0L;

  public static final Long DEFAULT_CODE = 0L;

  public static final String DEFAULT_LANG = "";

  public static final String DEFAULT_TID = "";

  public static final String DEFAULT_ROOMID = "";

  public static final String DEFAULT_METHOD = "";

  public static final String DEFAULT_VERSION = "";

  public static final MSGTYPE DEFAULT_MSGTYPE = MSGTYPE.MSGTYPE_UNKNOWN;

  public static final Boolean DEFAULT_BACK_GROUND = false;

  public static final ByteString DEFAULT_BIZ = ByteString.EMPTY;

  public static final ByteString DEFAULT_ROUTING_KEY = ByteString.EMPTY;

  /**
   * 访问的Server名。
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sname;

  /**
   * 客户端设置的seqid。
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seqid;

  /**
   * 原始错误码。
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long code;

  /**
   * 语言类型。
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String lang;

  /**
   * 微服务追踪的ID。
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tid;

  /**
   * 直播间的ID。
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String roomid;

  /**
   * 微服务API方法名。
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String method;

  /**
   * 版本信息。
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String version;

  /**
   * 消息类型。
   */
  @WireField(
      tag = 9,
      adapter = "common.Header$MSGTYPE#ADAPTER"
  )
  public final MSGTYPE msgtype;

  /**
   * 是否是后台消息。
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean back_ground;

  /**
   * AppBiz透传消息。
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString biz;

  /**
   * Tag 12 is a protobuf map with string keys and bytes values. equals and hashCode call it
   * without a null check, so the map held here must never be null.
   */
  @WireField(
      tag = 12,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final Map<String, ByteString> extend;

  /**
   * 第三方自定义信息。
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString routing_key;

  /**
   * Convenience constructor for callers with no unknown fields; it passes ByteString.EMPTY so the
   * message carries none.
   */
  public Header(String sname, Long seqid, Long code, String lang, String tid, String roomid,
      String method, String version, MSGTYPE msgtype, Boolean back_ground, ByteString biz,
      Map<String, ByteString> extend, ByteString routing_key) {
    this(sname, seqid, code, lang, tid, roomid, method, version, msgtype, back_ground, biz, extend, routing_key, ByteString.EMPTY);
  }

  public Header(String sname, Long seqid, Long code, String lang, String tid, String roomid,
      String method, String version, MSGTYPE msgtype, Boolean back_ground, ByteString biz,
      Map<String, ByteString> extend, ByteString routing_key, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown fields, which newBuilder, equals and
    // hashCode later read back through unknownFields().
    super(ADAPTER, unknownFields);
    this.sname = sname;
    this.seqid = seqid;
    this.code = code;
    this.lang = lang;
    this.tid = tid;
    this.roomid = roomid;
    this.method = method;
    this.version = version;
    this.msgtype = msgtype;
    this.back_ground = back_ground;
    this.biz = biz;
    // Only extend is copied, and the copy is immutable, so later edits to the caller's map,
    // usually a Builder's, cannot change this message. The literal "extend" names the field in any
    // error the copy raises.
    this.extend = Internal.immutableCopyOf("extend", extend);
    this.routing_key = routing_key;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.sname = sname;
    builder.seqid = seqid;
    builder.code = code;
    builder.lang = lang;
    builder.tid = tid;
    builder.roomid = roomid;
    builder.method = method;
    builder.version = version;
    builder.msgtype = msgtype;
    builder.back_ground = back_ground;
    builder.biz = biz;
    // A mutable copy is made so that edits through the builder's map leave this message's
    // immutable map untouched.
    builder.extend = Internal.copyOf("extend", extend);
    builder.routing_key = routing_key;
    // Carrying unknown fields over keeps tags this class does not declare, so a decode, edit and
    // encode round trip does not drop them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Header)) return false;
    Header o = (Header) other;
    // Unknown fields are compared as well, so two headers with identical declared fields are
    // unequal if only one was decoded with extra tags. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(sname, o.sname)
        && Internal.equals(seqid, o.seqid)
        && Internal.equals(code, o.code)
        && Internal.equals(lang, o.lang)
        && Internal.equals(tid, o.tid)
        && Internal.equals(roomid, o.roomid)
        && Internal.equals(method, o.method)
        && Internal.equals(version, o.version)
        && Internal.equals(msgtype, o.msgtype)
        && Internal.equals(back_ground, o.back_ground)
        && Internal.equals(biz, o.biz)
        && extend.equals(o.extend)
        && Internal.equals(routing_key, o.routing_key);
  }

  @Override
  public int hashCode() {
    // hashCode is an inherited cache in which 0 means "not yet computed". The cache stays valid
    // because every field is final. A header whose hash really comes to 0 is recomputed on every
    // call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step is result*37 plus the field's hash, or 0 for null. For example, starting from u,
      // a null sname gives 37u, and a following seqid of 5L then gives 37*37u + 5.
      result = result * 37 + (sname != null ? sname.hashCode() : 0);
      result = result * 37 + (seqid != null ? seqid.hashCode() : 0);
      result = result * 37 + (code != null ? code.hashCode() : 0);
      result = result * 37 + (lang != null ? lang.hashCode() : 0);
      result = result * 37 + (tid != null ? tid.hashCode() : 0);
      result = result * 37 + (roomid != null ? roomid.hashCode() : 0);
      result = result * 37 + (method != null ? method.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (msgtype != null ? msgtype.hashCode() : 0);
      result = result * 37 + (back_ground != null ? back_ground.hashCode() : 0);
      result = result * 37 + (biz != null ? biz.hashCode() : 0);
      result = result * 37 + extend.hashCode();
      result = result * 37 + (routing_key != null ? routing_key.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Mutable counterpart of Header. Its fields are public and can be set directly or through the
   * chained setters. build() copies the current values without applying any DEFAULT_ constant, so
   * unset fields stay null.
   */
  public static final class Builder extends Message.Builder<Header, Builder> {
    public String sname;

    public Long seqid;

    public Long code;

    public String lang;

    public String tid;

    public String roomid;

    public String method;

    public String version;

    public MSGTYPE msgtype;

    public Boolean back_ground;

    public ByteString biz;

    public Map<String, ByteString> extend;

    public ByteString routing_key;

    public Builder() {
      // Starting with an empty map means build() always passes a map, even when extend was never
      // set.
      extend = Internal.newMutableMap();
    }

    /**
     * 访问的Server名。
     */
    public Builder sname(String sname) {
      this.sname = sname;
      return this;
    }

    /**
     * 客户端设置的seqid。
     */
    public Builder seqid(Long seqid) {
      this.seqid = seqid;
      return this;
    }

    /**
     * 原始错误码。
     */
    public Builder code(Long code) {
      this.code = code;
      return this;
    }

    /**
     * 语言类型。
     */
    public Builder lang(String lang) {
      this.lang = lang;
      return this;
    }

    /**
     * 微服务追踪的ID。
     */
    public Builder tid(String tid) {
      this.tid = tid;
      return this;
    }

    /**
     * 直播间的ID。
     */
    public Builder roomid(String roomid) {
      this.roomid = roomid;
      return this;
    }

    /**
     * 微服务API方法名。
     */
    public Builder method(String method) {
      this.method = method;
      return this;
    }

    /**
     * 版本信息。
     */
    public Builder version(String version) {
      this.version = version;
      return this;
    }

    /**
     * 消息类型。
     */
    public Builder msgtype(MSGTYPE msgtype) {
      this.msgtype = msgtype;
      return this;
    }

    /**
     * 是否是后台消息。
     */
    public Builder back_ground(Boolean back_ground) {
      this.back_ground = back_ground;
      return this;
    }

    /**
     * AppBiz透传消息。
     */
    public Builder biz(ByteString biz) {
      this.biz = biz;
      return this;
    }

    public Builder extend(Map<String, ByteString> extend) {
      // Rejects a map with a null key or value before storing it. The map itself is kept by
      // reference until build() copies it.
      Internal.checkElementsNotNull(extend);
      this.extend = extend;
      return this;
    }

    /**
     * 第三方自定义信息。
     */
    public Builder routing_key(ByteString routing_key) {
      this.routing_key = routing_key;
      return this;
    }

    @Override
    public Header build() {
      // buildUnknownFields gathers whatever was added through addUnknownFields, such as the fields
      // newBuilder carried over.
      return new Header(sname, seqid, code, lang, tid, roomid, method, version, msgtype, back_ground, biz, extend, routing_key, super.buildUnknownFields());
    }
  }

  /**
   * Wire numbers for the msgtype field. getValue, not the constant's ordinal, supplies the number
   * that gets encoded.
   */
  public enum MSGTYPE implements WireEnum {
    MSGTYPE_UNKNOWN(0),

    MSGTYPE_REQ(1),

    MSGTYPE_RESP(2),

    MSGTYPE_NOTICE(3);

    public static final ProtoAdapter<MSGTYPE> ADAPTER = ProtoAdapter.newEnumAdapter(MSGTYPE.class);

    private final int value;

    MSGTYPE(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static MSGTYPE fromValue(int value) {
      // Numbers outside 0 to 3 return null rather than throwing, so fromValue(4) gives null and
      // callers must check for it.
      switch(value) {
        case 0: return MSGTYPE_UNKNOWN;
        case 1: return MSGTYPE_REQ;
        case 2: return MSGTYPE_RESP;
        case 3: return MSGTYPE_NOTICE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }
}
