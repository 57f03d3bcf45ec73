/*
 * Forwards game analytics from native code to the TalkingDataGA library. It covers session resume
 * and pause, a player account, charge and reward records, item purchase and use, mission progress
 * and custom events. The account setters all work on the static account created by
 * TalkingDataGA_setAccount, so that call has to come first; until then account is null. Each
 * custom-event method builds a one-entry map keyed by a caller-supplied name and sends it under a
 * fixed event ID, except TalkingDataGA_funnel, whose event ID comes from the caller.
 */
import android.util.Log;

import com.ideaworks3d.marmalade.LoaderActivity;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

class TalkingDataGASDK
{

	/**
	 * AppKeyString and ChannelIdString are not passed to the SDK. This call only resumes the
	 * session.
	 */
	public int TalkingDataGA_Initialize(String AppKeyString, String ChannelIdString)
	{
	        TalkingDataGA.onResume(LoaderActivity.m_Activity);
	        
	        return 0;
	}
	/**
	 * onEnterBackGround and onEnterForeGround pair onPause with onResume around the activity.
	 * TalkingDataGA_Initialize also calls onResume.
	 */
	public void onEnterBackGround()
	{
			   Log.i("talkingdata","pause");
			   //TD
			  TalkingDataGA.onPause(LoaderActivity.m_Activity);
	}
		  
	public void onEnterForeGround()
	{
			   //TD
			  TalkingDataGA.onResume(LoaderActivity.m_Activity);
	}
	
	public static TDGAAccount account ;
	
	/**
	 * Builds the ID by joining the device ID and accountID with no separator; for example, device
	 * ID "d1" and accountID "42" give "d142". The account is then marked anonymous, and the later
	 * setters change it.
	 */
	public void TalkingDataGA_setAccount(String accountID)
	{

	//// 获取玩家手机的唯一标识号 
	 String deviceId = TalkingDataGA.getDeviceId(LoaderActivity.m_Activity); 
	//// 结合账户ID和唯一标识号生成新的账户id 
	 String account_id = deviceId+ accountID; 

	 ///// 初始化一个匿名账户 
	  account = TDGAAccount.setAccount(account_id); 
	 // 设置账户类型为匿名账户 
	 account.setAccountType(TDGAAccount.AccountType.ANONYMOUS); 

	}
	

	/**
	 * Types 0 to 5 select the six AccountType cases in the order listed. Any other value leaves
	 * the current type unchanged.
	 */
	public void TalkingDataGA_setAccountType(int type)
	{
		switch(type)
		{
		case 0:
			account.setAccountType(TDGAAccount.AccountType.ANONYMOUS); 
			break;
		case 1:
			account.setAccountType(TDGAAccount.AccountType.REGISTERED); 
			break;
		case 2:
			account.setAccountType(TDGAAccount.AccountType.SINA_WEIBO); 
			break;
		case 3:
			account.setAccountType(TDGAAccount.AccountType.QQ); 
			break;
		case 4:
			account.setAccountType(TDGAAccount.AccountType.QQ_WEIBO); 	
			break;
		case 5:
			account.setAccountType(TDGAAccount.AccountType.ND91);
			break;
			default:
				break;
					
		}
	}
	
	public void TalkingDataGA_setAccountName(String name)
	{
		   account.setAccountName(name);
	}
	
	/**
	 * One is subtracted before reporting, so a caller level of 1 is sent as 0 and level 5 as 4.
	 */
	public void TalkingDataGA_setLevel(int level)
	{
		account.setLevel(level - 1);
	}
	
	public void TalkingDataGA_setGender(boolean male)
	{
		if (male) 
		{
			account.setGender(TDGAAccount.Gender.MALE);
		} 
		else
		{
			account.setGender(TDGAAccount.Gender.FEMALE);
		}
		   
		
	}
	
	public void TalkingDataGa_setAge(int age)
	{
		account.setAge(age);
	}
	
	public void TalkingDataGa_setGameServer(String server)
	{
		 account.setGameServer(server);
	}
	
	/**
	 * The library receives transactionId unchanged. TalkingDataGA_PayComplete reports success by
	 * order ID, so it needs that same transactionId.
	 */
	public void TalkingDataGA_PayReq(String transactionId,String itemName,int payNumber,String currencyType,int virtualCurrencyAmount, String source)
	{
	 String deviceId = TalkingDataGA.getDeviceId(LoaderActivity.m_Activity); 
	 String orderID = transactionId + deviceId;
	 
	 TDGAVirtualCurrency.onChargeRequest(transactionId, itemName, payNumber, currencyType, virtualCurrencyAmount, source);
	}
	
	public void TalkingDataGA_PayComplete(String orderID)
	{
		TDGAVirtualCurrency.onChargeSuccess(orderID);	    
	}
	
	public void TalkingDataGA_onReward(int count,String variable)
	{
		TDGAVirtualCurrency.onReward(count, variable);
	}
	
	public void TalkingDataGA_consume(String itemid,int number,int coinamount)
	{
		//// 上报消费信息 
		TDGAItem.onPurchase(itemid, number,coinamount);
	}
	public void TalkingDataGA_UseItem(String itemName,int itemNumber)
	{
		//// 上报道具使用信息 
		TDGAItem.onUse(itemName, itemNumber);
	}
	
	/**
	 * coinType is the key and number the Integer value, so one call records a single coin type
	 * under expense_coin.
	 */
	public void TalkingDataGA_coinEvent(String coinType,int number)
	{
		 Map eventParams = new HashMap();
		 eventParams.put(coinType, number);
		 TalkingDataGA.onEvent("expense_coin", eventParams);
	}
	
	/**
	 * The level is converted to text before it is stored, whereas coinEvent and the unlock events
	 * store Integer values.
	 */
	public void TalkingDataGA_heroLevel(String heroName,int level)
	{
		 Map eventParams = new HashMap();
		 eventParams.put(heroName, String.valueOf(level));
		 TalkingDataGA.onEvent("hero_level", eventParams);
	}
	
	public void TalkingDataGA_heroUse(String heroName,String who)
	{
		 Map eventParams = new HashMap();
		 eventParams.put(heroName, who);
		 TalkingDataGA.onEvent("hero_use", eventParams);
	}
	
	public void TalkingDataGA_heroDie(String heroName,String who)
	{
		 Map eventParams = new HashMap();
		 eventParams.put(heroName, who);
		 TalkingDataGA.onEvent("hero_die", eventParams);	}
	
	/**
	 * Stores the constant 1 under heroName, so each call records one unlock for that name.
	 */
	public void TalkingDataGA_heroUnlock(String heroName)
	{
		 Map eventParams = new HashMap();
		 eventParams.put(heroName, 1);
		 TalkingDataGA.onEvent("hero_unlock", eventParams);
	}
	
	public void TalkingDataGA_hiddenUnlock(String unlock)
	{
		 Map eventParams = new HashMap();
		 eventParams.put(unlock, 1);
		 TalkingDataGA.onEvent("hidden_unlock", eventParams);
	}
	
	/**
	 * id becomes the event name and step the key, so all steps of one funnel share an event and
	 * are told apart by key.
	 */
	public void TalkingDataGA_funnel(String id,String step)
	{
		 Map eventParams = new HashMap();
		 eventParams.put(step, 1);
		 TalkingDataGA.onEvent(id, eventParams);
	}

	/**
	 * Begin, complete and fail identify a mission only by its string ID, so the same ID has to be
	 * used for a begin and its outcome.
	 */
	public void TalkingDataGA_Beginmission(String beginMissionID)
	{
		TDGAMission.onBegin(beginMissionID);
	}
	
	public void TalkingDataGA_Completemission(String completedMissionID)
	{
		TDGAMission.onCompleted(completedMissionID);
	}
	
	public void TalkingDataGA_Failedmission(String failedMissionID,String failedReason)
	{
		TDGAMission.onFailed(failedMissionID,failedReason);
	}
   
}
