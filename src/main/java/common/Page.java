/*
 * Page is an immutable protobuf message describing one page of a listing: a snapshot ID, the
 * current page offset, the page size and the total element count, all int64. It follows the same
 * flow as the other messages: the Builder collects values, and build() passes them with unknown
 * fields to the full constructor. ADAPTER encodes by @WireField tag, and CREATOR adds Android
 * Parcel support. Fields left unset stay null, because the DEFAULT_ constants are never applied.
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
 * Paging message.
 */
public final class Page extends AndroidMessage<Page, Page.Builder> {
  public static final ProtoAdapter<Page> ADAPTER = ProtoAdapter.newMessageAdapter(Page.class);

  public static final Parcelable.Creator<Page> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_SNAP = 0L;

  public static final Long DEFAULT_OFFSET = 0L;

  public static final Long DEFAULT_LIMIT = 0L;

  public static final Long DEFAULT_TOTAL = 0L;

  /**
   * 快照ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long snap;

  /**
   * 当前页页码
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long offset;

  /**
   * 单页个数
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long limit;

  /**
   * 全部元素个数
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long total;

  public Page(Long snap, Long offset, Long limit, Long total) {
    this(snap, offset, limit, total, ByteString.EMPTY);
  }

  /**
   * No field is checked or defaulted, so a Page may hold null or negative values. A reader that
   * needs a number must handle null itself, for example by falling back to DEFAULT_LIMIT.
   */
  public Page(Long snap, Long offset, Long limit, Long total, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.snap = snap;
    this.offset = offset;
    this.limit = limit;
    this.total = total;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.snap = snap;
    builder.offset = offset;
    builder.limit = limit;
    builder.total = total;
    // Unknown fields are carried into the builder so that rebuilding keeps tags this class does
    // not declare.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Page)) return false;
    Page o = (Page) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(snap, o.snap)
        && Internal.equals(offset, o.offset)
        && Internal.equals(limit, o.limit)
        && Internal.equals(total, o.total);
  }

  @Override
  public int hashCode() {
    // The hash is cached, with 0 meaning "not yet computed". Example: with u as the unknown-fields
    // hash, snap=1, offset=2 and limit and total null, the result is ((u*37+1)*37+2)*37*37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (snap != null ? snap.hashCode() : 0);
      result = result * 37 + (offset != null ? offset.hashCode() : 0);
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      result = result * 37 + (total != null ? total.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Page, Builder> {
    public Long snap;

    public Long offset;

    public Long limit;

    public Long total;

    public Builder() {
    }

    /**
     * 快照ID
     */
    public Builder snap(Long snap) {
      this.snap = snap;
      return this;
    }

    /**
     * 当前页页码
     */
    public Builder offset(Long offset) {
      this.offset = offset;
      return this;
    }

    /**
     * 单页个数
     */
    public Builder limit(Long limit) {
      this.limit = limit;
      return this;
    }

    /**
     * 全部元素个数
     */
    public Builder total(Long total) {
      this.total = total;
      return this;
    }

    @Override
    public Page build() {
      return new Page(snap, offset, limit, total, super.buildUnknownFields());
    }
  }
}
