/*
 * Wire enum of result codes, where 0 is success and every other value names an error. The numbers
 * sit in separate ranges: 1 to 11, 999, 1001 to 1016, 1051 to 1052, 2000 to 2012 and 2101 to 2107,
 * with the gaps unused. getValue gives the wire number, and fromValue maps a number back through
 * an explicit switch that has to list a constant for it to be found.
 */
package common;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ERet implements WireEnum {
  kRetSuccess(0),

  kRetErrParameter(1),

  kRetErrCookie(2),

  kRetErrUnauthorized(3),

  kRetErrUnknowUri(4),

  kRetErrVersion(5),

  kRetErrBanned(6),

  kRetErrBusy(7),

  kRetErrNotFound(8),

  kRetErrAlreadyExists(9),

  kRetErrPermissionDenied(10),

  kRetErrIncompatibleVersion(11),

  /**
   * 999 stands apart from the low codes; the next range starts at 1001.
   */
  kRetErrSystem(999),

  kRetErrGameIdNotExist(1001),

  kRetErrImPkRepeatedInvite(1002),

  kRetErrImPkInviteOutOfDate(1003),

  kRetErrGenPkGameUrlFailed(1004),

  kRetErrS2SAddrlistFriendsFailed(1005),

  kRetErrS2SFbFriendsFailed(1006),

  kRetErrS2SGetFriendListFailed(1007),

  kRetErrS2SGetUserStatusFailed(1008),

  kRetErrS2SGetUsersInfoFailed(1009),

  kRetErrGameMaintain(1010),

  kRetErrGameFull(1011),

  kRetErrImPkInviteAccepted(1012),

  kRetErrIdInvalid(1013),

  kRetErrPowerLow(1014),

  kRetErrMoneyLow(1015),

  kRetErrSource(1016),

  /**
   * Numbering jumps from 1016 to 1051, so 1017 to 1050 map to no constant.
   */
  kRetErrRecommendDailyLimit(1051),

  kRetErrRecommendNearbyNone(1052),

  kRetErrTeamFull(2000),

  kRetErrTeamInvalid(2001),

  kRetErrGameHasBegun(2002),

  kRetErrGameing(2003),

  kRetErrInviteLeaved(2004),

  KRetErrBelongTeam(2005),

  kRetErrGetGameInfoErr(2006),

  kRetErrNoInMatch(2007),

  kRetErrCancelMatchErr(2008),

  kRetErrUserNotInRoom(2009),

  kRetErrTeamMatching(2010),

  kRetErrImTeamCreating(2011),

  kRetErrChangeTemplate(2012),

  /**
   * This last range starts at 2101, leaving 2013 to 2100 unassigned.
   */
  kRetErrVoiceChatSelfBusy(2101),

  kRetErrVoiceChatOtherBusy(2102),

  kRetErrVoiceChatCallTimeout(2103),

  kRetErrVoiceChatUserNotBeCall(2104),

  kRetErrVoiceChatHadStarted(2105),

  kRetErrVoiceChatHadStop(2106),

  kRetErrVoiceChatOffLine(2107);

  /**
   * The adapter encodes each constant as the number returned by getValue.
   */
  public static final ProtoAdapter<ERet> ADAPTER = ProtoAdapter.newEnumAdapter(ERet.class);

  private final int value;

  private ERet(int value) {
    this.value = value;
  }

  /**
   * Lookup is by number, so for example 1014 returns kRetErrPowerLow.
   */
  public static ERet fromValue(int value) {
    // A constant added to the enum but not to this switch decodes as null, since lookup goes only
    // through these cases.
    switch (value) {
      case 0: return kRetSuccess;
      case 1: return kRetErrParameter;
      case 2: return kRetErrCookie;
      case 3: return kRetErrUnauthorized;
      case 4: return kRetErrUnknowUri;
      case 5: return kRetErrVersion;
      case 6: return kRetErrBanned;
      case 7: return kRetErrBusy;
      case 8: return kRetErrNotFound;
      case 9: return kRetErrAlreadyExists;
      case 10: return kRetErrPermissionDenied;
      case 11: return kRetErrIncompatibleVersion;
      case 999: return kRetErrSystem;
      case 1001: return kRetErrGameIdNotExist;
      case 1002: return kRetErrImPkRepeatedInvite;
      case 1003: return kRetErrImPkInviteOutOfDate;
      case 1004: return kRetErrGenPkGameUrlFailed;
      case 1005: return kRetErrS2SAddrlistFriendsFailed;
      case 1006: return kRetErrS2SFbFriendsFailed;
      case 1007: return kRetErrS2SGetFriendListFailed;
      case 1008: return kRetErrS2SGetUserStatusFailed;
      case 1009: return kRetErrS2SGetUsersInfoFailed;
      case 1010: return kRetErrGameMaintain;
      case 1011: return kRetErrGameFull;
      case 1012: return kRetErrImPkInviteAccepted;
      case 1013: return kRetErrIdInvalid;
      case 1014: return kRetErrPowerLow;
      case 1015: return kRetErrMoneyLow;
      case 1016: return kRetErrSource;
      case 1051: return kRetErrRecommendDailyLimit;
      case 1052: return kRetErrRecommendNearbyNone;
      case 2000: return kRetErrTeamFull;
      case 2001: return kRetErrTeamInvalid;
      case 2002: return kRetErrGameHasBegun;
      case 2003: return kRetErrGameing;
      case 2004: return kRetErrInviteLeaved;
      case 2005: return KRetErrBelongTeam;
      case 2006: return kRetErrGetGameInfoErr;
      case 2007: return kRetErrNoInMatch;
      case 2008: return kRetErrCancelMatchErr;
      case 2009: return kRetErrUserNotInRoom;
      case 2010: return kRetErrTeamMatching;
      case 2011: return kRetErrImTeamCreating;
      case 2012: return kRetErrChangeTemplate;
      case 2101: return kRetErrVoiceChatSelfBusy;
      case 2102: return kRetErrVoiceChatOtherBusy;
      case 2103: return kRetErrVoiceChatCallTimeout;
      case 2104: return kRetErrVoiceChatUserNotBeCall;
      case 2105: return kRetErrVoiceChatHadStarted;
      case 2106: return kRetErrVoiceChatHadStop;
      case 2107: return kRetErrVoiceChatOffLine;
      // Unlisted numbers, such as 12 or 1017, return null.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    // Returns the number fixed at construction, which is what goes on the wire, for example 2107
    // for kRetErrVoiceChatOffLine.
    return value;
  }
}
