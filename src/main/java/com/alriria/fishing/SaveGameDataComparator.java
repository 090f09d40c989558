package com.alriria.fishing;

import java.util.Comparator;

public class SaveGameDataComparator implements Comparator
{
   public int compare(Object obj1, Object obj2){
	   int result = 0;
	   
	   // A null sorts first. Two nulls also give -1.
	   if(obj1 == null) {
		   result = -1;
	   } else if(obj2 == null) {
		   result = 1;
	   } else {
	
		   // Cast Object parameters to SaveGameData type
		   SaveGameData c1 = (SaveGameData) obj1;
		   SaveGameData c2 = (SaveGameData) obj2;
		
		   // Compare time stamps and assign proper integer value
		   // to return variable.
		   
		   // Want most recent earliest
		   long diff = c2.getTimeStamp() - c1.getTimeStamp();
		   
         	   result = (diff == 0) ? 0 : ((diff < 0) ? -1 : 1);
	   }
	   
    return result;
   }
}
