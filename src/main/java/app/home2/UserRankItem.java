package app.home2;

import app.games.model.User;
import app.player.PlayerViewModel;

/**
 * Ranking row for a user, built from a zero-based position.
 */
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
  { int ps = this.position;
      
    // The position is zero-based, so position 0 is shown as "1".
    String ret = String.valueOf(ps + 1);

    return ret;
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
  { int pts = (int) this.user.score;
    // No space before the unit, for example 12 gives "12pts".
    String ret = pts + "pts";
      
    return ret;
  }
  
  @Override
  public boolean isMe()
  { return this.user.isMe;
  }
} // UserRankItem
