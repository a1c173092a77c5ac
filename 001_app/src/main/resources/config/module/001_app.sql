create table if not exists codeindex (
  codetype varchar(32) not null primary key,
  description varchar(128),
  status varchar(1),
  tablename varchar(64),
  loadfunc varchar(64),
  loadsycle int
);
create table if not exists codedata (
  codetype varchar(32) not null,
  codevalue varchar(64) not null,
  codename varchar(256),
  sortvalue varchar(16),
  status varchar(1),
  startdate varchar(8),
  primary key (codetype, codevalue)
);
