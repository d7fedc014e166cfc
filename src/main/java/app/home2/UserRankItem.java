/*
 * Adapts a User and a zero-based rank into the values a PlayerViewModel row reads: a one-based
 * position label, avatar, user name, score label and the isMe flag.
 */
package app.home2;

import app.games.model.User;
import app.player.PlayerViewModel;

public final class UserRankItem
  extends PlayerViewModel
{
  public final int position;
  public final User user;

  public UserRankItem(int position, User user)
  { super();
    
    this.position = position;
    this.user = user;
  }

  @Override
  public String positionLabel()
  { int position = this.position;
      
    // position is zero-based, so index 0 shows "1" and index 9 shows "10".
    String label = String.valueOf(position + 1);

    return label;
  }
  
  @Override
  public String avatar()
  { return this.user.avatar;
  }
  
  @Override
  public String pseudo()
  { return this.user.userName;
  }
  
  @Override
  public String scoreLabel()
  { int points = (int) this.user.score;
    // The score is cast to int before the suffix is added, e.g. 12 gives "12pts".
    String label = points + "pts";
      
    return label;
  }
  
  @Override
  public boolean isMe()
  { return this.user.isMe;
  }
} // UserRankItem
