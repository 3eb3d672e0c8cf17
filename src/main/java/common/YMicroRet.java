/*
 * YMicroRet lists the return codes a service call can report: 0 for success and HTTP-style status
 * numbers for failures. Each constant is tied to its wire number, fromValue does the reverse
 * lookup and ADAPTER handles encoding.
 */
package common;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 返回码
 */
public enum YMicroRet implements WireEnum {
  /**
   * 成功
   */
  YMicroRetSuccess(0),

  /**
   * 无效的请求
   */
  YMicroRetBadRequest(400),

  /**
   * 未认证
   */
  YMicroRetUnauthorized(401),

  /**
   * 禁止访问
   */
  YMicroRetForbidden(403),

  /**
   * 未找到目标
   */
  YMicroRetNotFound(404),

  /**
   * 方法未允许
   */
  YMicroRetMethodNotAllowed(405),

  /**
   * 资源冲突
   */
  YMicroRetConflict(409),

  /**
   * 服务器错误
   */
  YMicroRetInternalServerError(500);

  public static final ProtoAdapter<YMicroRet> ADAPTER = ProtoAdapter.newEnumAdapter(YMicroRet.class);

  private final int value;

  YMicroRet(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static YMicroRet fromValue(int value) {
    // Only the eight listed numbers map to a constant; any other, such as 402 or 502, returns
    // null.
    switch(value) {
      case 0: return YMicroRetSuccess;
      case 400: return YMicroRetBadRequest;
      case 401: return YMicroRetUnauthorized;
      case 403: return YMicroRetForbidden;
      case 404: return YMicroRetNotFound;
      case 405: return YMicroRetMethodNotAllowed;
      case 409: return YMicroRetConflict;
      case 500: return YMicroRetInternalServerError;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
